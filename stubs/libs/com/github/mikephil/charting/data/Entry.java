/* Stand-in for MPAndroidChart's Entry (not served here): one (x, y) point of a chart. */
package com.github.mikephil.charting.data;

/** A data point. */
public class Entry {

    private final float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    @Override
    public String toString() {
        return "Entry(" + mX + ", " + mY + ")";
    }
}
