/* Stand-in for MPAndroidChart's DataSet (not served here): a labelled list of entries with its colours and value-text settings. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** Entries of one series plus how they are drawn. */
public abstract class DataSet<E extends Entry> {

    private final List<E> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private float mValueTextSize = 17f;
    private int mValueTextColor = Color.BLACK;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<E> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<E>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getEntries() {
        return mEntries;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** The colour for entry {@code index}; the colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        // An empty or null colour list gives gray in this stub, where the library's lookup by
        // index modulo list size would throw.
        if (mColors == null || mColors.isEmpty()) {
            return Color.GRAY;
        }
        return mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** @param size text size in dp */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * Bounds come from the entries on each call, unlike the library, which caches them and updates
     * them through its own add and calcMinMax methods.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (E e : mEntries) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (E e : mEntries) {
            max = Math.max(max, e.getX());
        }
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (E e : mEntries) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (E e : mEntries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }
}
