/* Stand-in for MPAndroidChart's CombinedData (not served here): the data of a combined chart; here its line data. */
package com.github.mikephil.charting.data;

/** Data of a combined chart: holds the line data given to it. */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private LineData mLineData;

    public void setData(LineData data) {
        mLineData = data;
        mDataSets.clear();
        if (data != null) {
            mDataSets.addAll(data.getDataSets());
        }
    }

    public LineData getLineData() {
        return mLineData;
    }
}
