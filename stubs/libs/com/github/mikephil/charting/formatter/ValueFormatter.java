/* Stand-in for MPAndroidChart's ValueFormatter (not served here): turns an axis or data value into its label. */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Formats values for axis labels and drawn values; override {@link #getFormattedValue(float)}. */
public abstract class ValueFormatter {

    /** Whole numbers without decimals, other values with one decimal. */
    public String getFormattedValue(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
