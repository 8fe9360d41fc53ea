/* Stand-in for MPAndroidChart's Chart (not served here): the chart view base; keeps the data, description, legend and
   no-data text style it is given, draws the no-data text or the chart, and runs the y animation. */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/** A chart view; subclasses draw their data in {@link #drawChart(Canvas)}. */
public abstract class Chart<T extends ChartData<?>> extends View {

    /** {@link #getPaint(int)}: the paint of the no-data text. */
    public static final int PAINT_INFO = 7;

    private static final String NO_DATA_TEXT = "No data to show";

    private T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHighlightPerTapEnabled = true;
    private Entry[] mHighlighted;
    /** Animated share (0..1) of the y values drawn. */
    protected float mPhaseY = 1f;
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12f * mDensity);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    /** Drops the data, so the chart shows its no-data text. */
    public void clear() {
        setData(null);
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        mInfoPaint.setTypeface(typeface);
    }

    /** The paint for {@link #PAINT_INFO}; null for any other. */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    /** Marks the given entries as highlighted; null clears the highlight. */
    public void highlightValues(Entry[] highlighted) {
        mHighlighted = highlighted;
        invalidate();
    }

    public Entry[] getHighlighted() {
        return mHighlighted;
    }

    /** Grows the drawn y values from 0 to their full size over {@code durationMillis}. */
    public void animateY(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            Paint.FontMetrics fm = mInfoPaint.getFontMetrics();
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mInfoPaint);
            return;
        }
        drawChart(canvas);
    }

    /** Draws the data; called only when there is some. */
    protected abstract void drawChart(Canvas canvas);

    /**
     * Draws the legend (a colour square and label per item) centred along the bottom edge, wrapping into more
     * rows when word wrap is on, and returns the height it takes; 0 when the legend is disabled.
     */
    protected float drawLegend(Canvas canvas, List<Integer> colors, List<String> labels) {
        if (!mLegend.isEnabled() || labels.isEmpty()) {
            return 0f;
        }
        float d = mDensity;
        mLegendPaint.setTextSize(11f * d);
        float form = 8f * d;
        float gap = 4f * d;
        float itemSpace = 10f * d;
        float maxWidth = getWidth() - 2f * gap;

        List<List<Integer>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float rowWidth = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float w = form + gap + mLegendPaint.measureText(labels.get(i));
            float add = row.isEmpty() ? w : itemSpace + w;
            if (mLegend.isWordWrapEnabled() && !row.isEmpty() && rowWidth + add > maxWidth) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                rowWidth = 0f;
                add = w;
            }
            row.add(i);
            rowWidth += add;
        }
        rows.add(row);
        rowWidths.add(rowWidth);

        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent + gap;
        float height = rows.size() * lineHeight + gap;
        float top = getHeight() - height;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint.setColor(mLegend.getTextColor());
        for (int r = 0; r < rows.size(); r++) {
            float x = (getWidth() - rowWidths.get(r)) / 2f;
            float baseline = top + r * lineHeight - fm.ascent;
            float centerY = baseline + (fm.ascent + fm.descent) / 2f;
            for (int i : rows.get(r)) {
                formPaint.setColor(colors.get(i));
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, formPaint);
                x += form + gap;
                canvas.drawText(labels.get(i), x, baseline, mLegendPaint);
                x += mLegendPaint.measureText(labels.get(i)) + itemSpace;
            }
        }
        return height;
    }
}
