/* Stand-in for MPAndroidChart's PercentFormatter (not served here): shows a value as a percentage with one decimal. */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Labels a (percent) value as e.g. "42.5 %". */
public class PercentFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f %%", value);
    }
}
