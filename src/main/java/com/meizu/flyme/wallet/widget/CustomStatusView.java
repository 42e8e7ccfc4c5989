/*
 * Draws nothing while idle, a turning arc while loading and a circle with a tick once loading
 * succeeds. startLoading and loadSucceed each set mState and replace the single ValueAnimator,
 * which runs 0 to 1 linearly. Each update stores the value in mProgress and invalidates the view,
 * and onDraw chooses what to paint from mState and mProgress.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Status mark of the fingerprint windows: a turning arc while the payment is checked
 * (startLoading), then a circle with a tick drawn in (loadSucceed); the listener hears when the
 * tick is complete.
 */
public class CustomStatusView extends View {

    public interface IAnimEndListener {
        void onSucceedAnimEnd();

        void onFailedAnimEnd();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCEED = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mTick = new Path();
    private int mState = STATE_IDLE;
    /**
     * The fraction, 0 to 1, of the current animator run.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private IAnimEndListener mAnimEndListener;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#198DED"));
        // The stroke is 4 dp in pixels, so density 3 gives 12 px.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setAnimEndListener(IAnimEndListener listener) {
        mAnimEndListener = listener;
    }

    public void startLoading() {
        mState = STATE_LOADING;
        // The arc turns once per second with no end, until another call replaces the animator or
        // the view is detached.
        startAnimator(1000, ValueAnimator.INFINITE, null);
    }

    public void loadSucceed() {
        mState = STATE_SUCCEED;
        // A repeat count of 0 draws the tick once over 600 ms.
        startAnimator(600, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, as on detach, so the
                // listener can hear this before the tick is complete.
                if (mState == STATE_SUCCEED && mAnimEndListener != null) {
                    mAnimEndListener.onSucceedAnimEnd();
                }
            }
        });
    }

    private void startAnimator(long duration, int repeat, Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            // The listeners are removed first because cancel would otherwise fire the old run's
            // end callback.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(duration);
        mAnimator.setRepeatCount(repeat);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so that a looping load run does not keep redrawing a detached view.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // The diameter leaves one stroke width free on each side, so a 100x80 px view with an 8 px
        // stroke gives 64.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        if (size <= 0 || mState == STATE_IDLE) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mOval.set(left, top, left + size, top + size);
        if (mState == STATE_LOADING) {
            // The arc spans 270 degrees and its start angle follows the progress, so progress 0.25
            // starts it at 90 degrees.
            canvas.drawArc(mOval, 360 * mProgress, 270, false, mPaint);
            return;
        }
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // The tick runs from the left through the bottom point up to the right, drawn in as the
        // animation goes.
        float x1 = left + size * 0.28f, y1 = top + size * 0.52f;
        float x2 = left + size * 0.45f, y2 = top + size * 0.68f;
        float x3 = left + size * 0.74f, y3 = top + size * 0.36f;
        mTick.reset();
        mTick.moveTo(x1, y1);
        // The first 40% of the run draws the short stroke, so progress 0.2 reaches halfway along
        // it. The last 60% keeps that stroke and extends the long one, so progress 0.7 gives f =
        // 0.5.
        if (mProgress < 0.4f) {
            float f = mProgress / 0.4f;
            mTick.lineTo(x1 + (x2 - x1) * f, y1 + (y2 - y1) * f);
        } else {
            float f = (mProgress - 0.4f) / 0.6f;
            mTick.lineTo(x2, y2);
            mTick.lineTo(x2 + (x3 - x2) * f, y2 + (y3 - y2) * f);
        }
        canvas.drawPath(mTick, mPaint);
    }
}
