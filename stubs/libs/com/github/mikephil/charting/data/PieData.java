/* Stand-in for MPAndroidChart's PieData (not served here): the one slice set of a pie chart. */
package com.github.mikephil.charting.data;

/** The pie's slices. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        addDataSet(dataSet);
    }

    /** The slice set, or null. */
    public PieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
