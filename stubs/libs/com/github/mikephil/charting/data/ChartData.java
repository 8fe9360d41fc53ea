/* Stand-in for MPAndroidChart's ChartData (not served here): the data sets of one chart, their bounds and value-label settings. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows. */
public abstract class ChartData<D extends DataSet<? extends Entry>> {

    protected final List<D> mDataSets = new ArrayList<>();
    private ValueFormatter mValueFormatter;

    public void addDataSet(D dataSet) {
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public List<D> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** Entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (D set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * Bounds are recomputed on every call rather than cached, so changed entries count at once,
     * where the library first needs notifyDataChanged.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (D set : mDataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getXMin());
            }
        }
        return getEntryCount() > 0 ? min : 0f;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (D set : mDataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getXMax());
            }
        }
        return getEntryCount() > 0 ? max : 0f;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (D set : mDataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        return getEntryCount() > 0 ? min : 0f;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (D set : mDataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return getEntryCount() > 0 ? max : 0f;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Turns drawn values on or off for every data set. */
    public void setDrawValues(boolean enabled) {
        for (D set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
