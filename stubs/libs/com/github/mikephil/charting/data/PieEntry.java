/* Stand-in for MPAndroidChart's PieEntry (not served here): one labelled slice value of a pie chart. */
package com.github.mikephil.charting.data;

/** A pie slice: its value (kept as y) and label. */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}
