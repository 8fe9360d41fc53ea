/* Stand-in for MPAndroidChart's AxisBase (not served here): keeps an axis's range, label and grid settings. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Axis settings; a range not set here follows the data. */
public abstract class AxisBase extends ComponentBase {

    private boolean mDrawGridLines = true;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private float mGranularity;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private ValueFormatter mValueFormatter;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** The minimum set on the axis, else {@code dataMin}. */
    public float getAxisMinimum(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }

    /** The maximum set on the axis, else {@code dataMax}. */
    public float getAxisMaximum(float dataMax) {
        return mAxisMaximum != null ? mAxisMaximum : dataMax;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** @param force true: exactly {@code count} labels evenly over the range */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
