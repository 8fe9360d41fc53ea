/* Stand-in for MPAndroidChart's ComponentBase (not served here): the enabled flag and text colour shared by a chart's legend, description and axes. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Settings every chart component has. */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
