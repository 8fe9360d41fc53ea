/* Stand-in for MPAndroidChart's Easing (not served here): the easing curve the charts' animations use, as an Android TimeInterpolator. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for {@code Chart.animateY}. */
public final class Easing {

    /** Quadratic ease in for the first half, ease out for the second. */
    public static final TimeInterpolator EaseInOutQuad = new TimeInterpolator() {
        @Override
        public float getInterpolation(float t) {
            if (t < 0.5f) {
                return 2f * t * t;
            }
            float u = 2f - 2f * t;
            return 1f - u * u / 2f;
        }
    };

    private Easing() {
    }
}
