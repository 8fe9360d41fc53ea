/* Stand-in for MPAndroidChart's LineDataSet (not served here): one line series and its line and circle settings. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** A series drawn as a line through its entries. */
public class LineDataSet extends DataSet<Entry> {

    public enum Mode { CUBIC_BEZIER }

    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 4f;
    private int mFillColor = Color.rgb(140, 234, 255);
    private Mode mMode;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** @param width in dp */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    /** @param radius in dp */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /** {@link Mode#CUBIC_BEZIER} draws a smooth curve; unset, straight segments. */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }
}
