/* Stand-in for MPAndroidChart's YAxis (not served here): a left or right y axis's settings. */
package com.github.mikephil.charting.components;

/** A y axis on the left or right side of the chart. */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mDependency;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }
}
