/* Stand-in for MPAndroidChart's PieChart (not served here): keeps the pie data and settings it is given and draws the
   slices plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A pie of the slices in its {@link PieData}, starting at the rotation angle and going clockwise. */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    /**
     * Center text and rotation flags are only stored. This stub draws no center text and handles
     * no drag, unlike MPAndroidChart's PieChart, which can turn the pie on touch.
     */
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True: drawn values are each slice's share of the total in percent. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** @param angle degrees clockwise from 3 o'clock where the first slice starts */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = getData().getDataSet();
        if (set == null) {
            return;
        }
        float d = mDensity;
        List<PieEntry> entries = set.getEntries();

        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getLabel() != null && entries.get(i).getLabel().length() > 0) {
                colors.add(set.getColor(i));
                labels.add(entries.get(i).getLabel());
            }
        }
        float legendHeight = drawLegend(canvas, colors, labels);

        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.abs(e.getValue());
        }
        if (total <= 0f) {
            return;
        }
        float height = getHeight() - legendHeight;
        float radius = Math.min(getWidth(), height) / 2f - (4f + set.getSelectionShift()) * d;
        if (radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = mRotationAngle;
        mSlicePaint.setStyle(Paint.Style.FILL);
        float[] mids = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getValue()) / total * mPhaseY;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mSlicePaint);
            mids[i] = angle + sweep / 2f;
            angle += sweep;
            // Slice space is imitated by drawing a white line along each slice's end edge, not by
            // cutting a gap into the slice shapes as the library does.
            if (set.getSliceSpace() > 0f) {
                Paint gap = new Paint(Paint.ANTI_ALIAS_FLAG);
                gap.setColor(Color.WHITE);
                gap.setStrokeWidth(set.getSliceSpace() * d);
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), gap);
            }
        }
        if (mDrawHole) {
            mSlicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, mSlicePaint);
        }
        if (set.isDrawValuesEnabled()) {
            ValueFormatter formatter = getData().getValueFormatter();
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize() * d);
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            float r = mDrawHole ? radius * 0.75f : radius * 0.6f;
            for (int i = 0; i < entries.size(); i++) {
                float value = entries.get(i).getValue();
                if (mUsePercentValues) {
                    value = value / total * 100f;
                }
                String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
                double rad = Math.toRadians(mids[i]);
                canvas.drawText(text, cx + r * (float) Math.cos(rad), cy + r * (float) Math.sin(rad), mValuePaint);
            }
        }
    }
}
