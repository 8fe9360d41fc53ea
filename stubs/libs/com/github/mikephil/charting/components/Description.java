/* Stand-in for MPAndroidChart's Description (not served here): the chart's description component; only its enabled flag is used. */
package com.github.mikephil.charting.components;

/** A chart's description; the stand-in keeps whether it is enabled. */
public class Description extends ComponentBase {
}
