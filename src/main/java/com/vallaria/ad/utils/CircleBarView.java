/*
 * A View that draws a white ring arc whose length follows a percent value. setProgressNum animates
 * that value down to zero, and each frame calls setProgress, which redraws the view. Nothing is
 * drawn until setIsDraw(true) is called.
 */
package com.vallaria.ad.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The splash skip button: a ring whose arc shows the share of the countdown left. */
public class CircleBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private boolean mIsDraw;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The ring is 4 dp thick on any screen, for example 12 px at density 3.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    /** Progress in percent. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setIsDraw(boolean isDraw) {
        mIsDraw = isDraw;
        invalidate();
    }

    /** Runs the ring down from the given percent to 0 in the given time (ms). */
    public void setProgressNum(float progress, int time) {
        // With progress 100 and time 5000, the ring empties over five seconds; with progress 50,
        // it starts half full.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, 0f);
        animator.setDuration(time);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsDraw) {
            return;
        }
        // A stroke is drawn centred on its path, so the bounds are inset by half the stroke width
        // to keep the ring inside the view.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // Starting at -90 degrees puts the arc's start at the top; 50 percent sweeps 180 degrees
        // clockwise.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
