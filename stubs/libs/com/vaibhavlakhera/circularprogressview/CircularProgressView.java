/* Stand-in for CircularProgressView (not served here): a ring showing a progress of 0..100 with its number in the
   middle; keeps the progress and colours it is given. */
package com.vaibhavlakhera.circularprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A progress ring: the total as a full ring, the progress as an arc from the top, and "N%" in the middle. */
public class CircularProgressView extends View {

    private static final int TOTAL = 100;

    private int mProgress;
    private float mShownProgress;
    private int mTotalColor = Color.rgb(224, 224, 224);
    private int mProgressColor = Color.rgb(0, 150, 136);
    private int mProgressTextColor = Color.BLACK;
    private ValueAnimator mAnimator;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressView(Context context) {
        super(context);
    }

    /**
     * This stub passes attrs only to View, so progress and colours given as XML attributes are not
     * read, unlike the library, which reads them; here they come only from the setters.
     */
    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** @param animate true: the ring grows from the shown value to {@code progress} */
    public void setProgress(int progress, boolean animate) {
        mProgress = Math.max(0, Math.min(progress, TOTAL));
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mShownProgress, mProgress);
            mAnimator.setDuration(600);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mShownProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mShownProgress = mProgress;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setTotalColor(int color) {
        mTotalColor = color;
        invalidate();
    }

    public int getTotalColor() {
        return mTotalColor;
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public int getProgressColor() {
        return mProgressColor;
    }

    public void setProgressTextColor(int color) {
        mProgressTextColor = color;
        invalidate();
    }

    public int getProgressTextColor() {
        return mProgressTextColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0f) {
            return;
        }
        float stroke = size / 10f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float r = (size - stroke) / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);

        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(mTotalColor);
        canvas.drawArc(oval, 0f, 360f, false, mRingPaint);
        mRingPaint.setColor(mProgressColor);
        canvas.drawArc(oval, -90f, 360f * mShownProgress / TOTAL, false, mRingPaint);

        mTextPaint.setColor(mProgressTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(size / 4.5f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(Math.round(mShownProgress) + "%", cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
