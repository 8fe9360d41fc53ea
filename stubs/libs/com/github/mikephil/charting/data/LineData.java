/* Stand-in for MPAndroidChart's LineData (not served here): the line series of a chart. */
package com.github.mikephil.charting.data;

/** Line series. */
public class LineData extends ChartData<LineDataSet> {
}
