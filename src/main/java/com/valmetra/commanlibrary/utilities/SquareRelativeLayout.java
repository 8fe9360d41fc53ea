/*
 * A RelativeLayout that tries to make itself square. When measured, it passes one of its two
 * incoming measure specs for both sides. When its size changes, it replaces its own layout params
 * with a LinearLayout.LayoutParams that uses the larger of the new width and height for both
 * sides. Replacing the params requests another layout pass.
 */
package com.valmetra.commanlibrary.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the smaller of the two specs for both sides
        if (heightMeasureSpec > widthMeasureSpec) {
            // Specs are compared as packed ints, with the mode bits in the top two bits, so the
            // size decides the comparison only when both specs carry the same mode.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // use the larger dimension for both width and height
        if (w > h) {
            // The new params fix both sides in pixels; for example, w=300 and h=200 give 300x300.
            // setLayoutParams triggers requestLayout, so the layout is measured again with these
            // values.
            setLayoutParams(new LinearLayout.LayoutParams(w, w));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(h, h));
        }
    }
}
