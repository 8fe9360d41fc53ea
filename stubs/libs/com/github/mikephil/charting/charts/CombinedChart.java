/* Stand-in for MPAndroidChart's CombinedChart (not served here): keeps the data and axis settings it is given and draws
   them plainly (axes with labels, a line per data set, legend). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** An x/y chart of the line data in its {@link CombinedData}. */
public class CombinedChart extends Chart<CombinedData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground;
    /**
     * Bar shadow and full-bar highlight are only stored. This stub draws no bars and handles no
     * touch, unlike MPAndroidChart's CombinedChart, which renders bar data with these settings.
     */
    private boolean mDrawBarShadow;
    private boolean mHighlightFullBarEnabled;

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter mDefaultFormatter = new ValueFormatter() {
    };

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        CombinedData data = getData();
        float d = mDensity;

        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
        float legendHeight = getLegend().isDrawInsideEnabled() ? 0f : drawLegend(canvas, colors, labels);

        mLabelPaint.setTextSize(10f * d);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        float xMin = mXAxis.getAxisMinimum(data.getXMin());
        float xMax = mXAxis.getAxisMaximum(data.getXMax());
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        float[] leftRange = yRange(mAxisLeft, data, YAxis.AxisDependency.LEFT);
        float[] rightRange = yRange(mAxisRight, data, YAxis.AxisDependency.RIGHT);

        float left = 6f * d + (mAxisLeft.isEnabled() ? maxLabelWidth(mAxisLeft, leftRange) + 4f * d : 0f);
        float right = getWidth() - 6f * d - (mAxisRight.isEnabled() ? maxLabelWidth(mAxisRight, rightRange) + 4f * d : 0f);
        float top = 8f * d;
        float bottom = getHeight() - legendHeight - 4f * d - (mXAxis.isEnabled() ? textHeight + 4f * d : 0f);
        if (right <= left || bottom <= top) {
            return;
        }

        if (mDrawGridBackground) {
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mLinePaint);
        }

        // Axis lines
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1f * d);
        mLinePaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, mLinePaint);
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, mLinePaint);
        }

        // Y labels and grid
        drawYAxis(canvas, mAxisLeft, leftRange, left, right, top, bottom, fm);
        drawYAxis(canvas, mAxisRight, rightRange, left, right, top, bottom, fm);

        // X labels and grid
        if (mXAxis.isEnabled()) {
            mLabelPaint.setColor(mXAxis.getTextColor());
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : labelValues(mXAxis, xMin, xMax)) {
                float x = left + (v - xMin) / (xMax - xMin) * (right - left);
                String label = format(mXAxis.getValueFormatter(), v);
                float half = mLabelPaint.measureText(label) / 2f;
                float labelX = Math.max(half, Math.min(getWidth() - half, x));
                canvas.drawText(label, labelX, bottom + 2f * d - fm.ascent, mLabelPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mLinePaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, mLinePaint);
                }
            }
        }

        // Lines
        canvas.save();
        canvas.clipRect(left - 8f * d, top - 8f * d, right + 8f * d, bottom + 8f * d);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            // Only line data sets are drawn here, while MPAndroidChart's CombinedChart also draws
            // bar, scatter, candle and bubble data.
            if (!(set instanceof LineDataSet) || set.getEntryCount() == 0) {
                continue;
            }
            LineDataSet line = (LineDataSet) set;
            float[] range = line.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
            List<Entry> entries = line.getEntries();
            float[] px = new float[entries.size()];
            float[] py = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                px[i] = left + (entries.get(i).getX() - xMin) / (xMax - xMin) * (right - left);
                float y = entries.get(i).getY() * mPhaseY;
                py[i] = bottom - (y - range[0]) / (range[1] - range[0]) * (bottom - top);
            }
            Path path = new Path();
            path.moveTo(px[0], py[0]);
            for (int i = 1; i < px.length; i++) {
                // Here both control points sit at the segment's midpoint x, a simpler curve than
                // the library's cubic mode, which shapes it with a cubic intensity and the
                // neighbouring points.
                if (line.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (px[i - 1] + px[i]) / 2f;
                    path.cubicTo(midX, py[i - 1], midX, py[i], px[i], py[i]);
                } else {
                    path.lineTo(px[i], py[i]);
                }
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(line.getLineWidth() * d);
            mLinePaint.setColor(line.getColor(0));
            canvas.drawPath(path, mLinePaint);

            if (line.isDrawCirclesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(line.getCircleColor());
                for (int i = 0; i < px.length; i++) {
                    canvas.drawCircle(px[i], py[i], line.getCircleRadius() * d, mLinePaint);
                }
            }
            if (line.isDrawValuesEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                mLabelPaint.setColor(line.getValueTextColor());
                mLabelPaint.setTextSize(line.getValueTextSize() * d);
                ValueFormatter formatter = data.getValueFormatter();
                for (int i = 0; i < px.length; i++) {
                    canvas.drawText(format(formatter, entries.get(i).getY()), px[i], py[i] - 6f * d, mLabelPaint);
                }
                mLabelPaint.setTextSize(10f * d);
            }
        }
        canvas.restore();
    }

    private float[] yRange(YAxis axis, CombinedData data, YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getAxisDependency() == dependency && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = data.getYMin();
            max = data.getYMax();
        }
        float span = Math.max(max - min, 1f);
        float lo = axis.getAxisMinimum(min - span * 0.1f);
        float hi = axis.getAxisMaximum(max + span * 0.1f);
        if (hi <= lo) {
            hi = lo + 1f;
        }
        return new float[]{lo, hi};
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float left, float right, float top, float bottom,
                           Paint.FontMetrics fm) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : labelValues(axis, range[0], range[1])) {
            float y = bottom - (v - range[0]) / (range[1] - range[0]) * (bottom - top);
            float x = isLeft ? left - 4f * mDensity : right + 4f * mDensity;
            canvas.drawText(format(axis.getValueFormatter(), v), x, y - (fm.ascent + fm.descent) / 2f, mLabelPaint);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, mLinePaint);
            }
        }
    }

    private float maxLabelWidth(YAxis axis, float[] range) {
        float width = 0f;
        for (float v : labelValues(axis, range[0], range[1])) {
            width = Math.max(width, mLabelPaint.measureText(format(axis.getValueFormatter(), v)));
        }
        return width;
    }

    /** Label positions: exactly the label count spread evenly when forced, else steps rounded to the granularity. */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = Math.max(axis.getLabelCount(), 2);
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) {
                values.add(min + (max - min) * i / (count - 1));
            }
            return values;
        }
        // The step here is the range divided by count minus one, rounded up to the granularity.
        // MPAndroidChart instead rounds the interval to a significant-digit value, so label
        // positions can differ from the library's.
        float step = (max - min) / (count - 1);
        if (axis.getGranularity() > 0f) {
            step = Math.max(axis.getGranularity(), (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity());
        }
        float first = axis.getGranularity() > 0f ? (float) Math.ceil(min / step) * step : min;
        for (float v = first; v <= max + step * 1e-3f; v += step) {
            values.add(v);
        }
        return values;
    }

    private String format(ValueFormatter formatter, float value) {
        // A formatter that throws gives an empty label in this stub, whereas the library does not
        // catch formatter exceptions.
        try {
            return (formatter != null ? formatter : mDefaultFormatter).getFormattedValue(value);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
