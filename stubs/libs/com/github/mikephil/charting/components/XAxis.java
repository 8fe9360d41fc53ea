/* Stand-in for MPAndroidChart's XAxis (not served here): the chart's x axis settings. */
package com.github.mikephil.charting.components;

/** The x axis; labels are drawn below the chart. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
