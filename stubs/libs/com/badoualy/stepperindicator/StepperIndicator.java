/* Stand-in for StepperIndicator (not served here): a row of step circles following a ViewPager's page; keeps the step
   count and current step. */
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shows steps as circles joined by lines: done steps filled, the current one ringed. */
public class StepperIndicator extends View {

    /**
     * Draws a row of step circles joined by lines and follows a ViewPager: setViewPager moves the
     * single page listener from any earlier pager to the new one and stores the step count, and
     * each selected page is clamped to 0..stepCount before a redraw. Steps before the current one
     * are filled, the current one is ringed with a dot, and the rest are grey outlines.
     */
    private int mStepCount;
    private int mCurrentStep;
    private boolean mShowLabels = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentStep(position);
        }
    };
    private ViewPager mPager;

    public StepperIndicator(Context context) {
        super(context);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The stand-in draws no labels; the setting is kept. */
    public void showLabels(boolean show) {
        mShowLabels = show;
    }

    /** Follows {@code pager}, one step per page. */
    public void setViewPager(ViewPager pager) {
        setViewPager(pager, pager.getAdapter() != null ? pager.getAdapter().getCount() : 0);
    }

    /** Follows {@code pager} with {@code stepCount} steps; pages past the last step show every step done. */
    public void setViewPager(ViewPager pager, int stepCount) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mStepCount = stepCount;
        pager.addOnPageChangeListener(mPageListener);
        setCurrentStep(pager.getCurrentItem());
    }

    public int getStepCount() {
        return mStepCount;
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

    private void setCurrentStep(int step) {
        mCurrentStep = Math.max(0, Math.min(step, mStepCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (24f * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStepCount <= 0) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        float radius = 8f * d;
        float left = getPaddingLeft() + radius + 2f * d;
        float right = getWidth() - getPaddingRight() - radius - 2f * d;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = mStepCount > 1 ? (right - left) / (mStepCount - 1) : 0f;
        int done = Color.rgb(0, 150, 136);
        int todo = Color.rgb(189, 189, 189);

        mPaint.setStrokeWidth(2f * d);
        for (int i = 0; i < mStepCount - 1; i++) {
            mPaint.setColor(i < mCurrentStep ? done : todo);
            canvas.drawLine(left + i * step + radius, cy, left + (i + 1) * step - radius, cy, mPaint);
        }
        for (int i = 0; i < mStepCount; i++) {
            float cx = mStepCount > 1 ? left + i * step : getWidth() / 2f;
            if (i < mCurrentStep) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(done);
                canvas.drawCircle(cx, cy, radius, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(i == mCurrentStep ? done : todo);
                canvas.drawCircle(cx, cy, radius - d, mPaint);
                if (i == mCurrentStep) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius / 2.5f, mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
