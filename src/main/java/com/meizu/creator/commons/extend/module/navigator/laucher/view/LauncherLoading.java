/*
 * Draws an animated loading indicator made of three rounded bars whose positions and lengths
 * follow one shared progress value. MoveAnimation runs for 1000 ms per cycle and repeats forever.
 * On each frame it stores its eased progress in mInterpolatedTime and invalidates, and onDraw
 * reads that field to place the bars. The animation starts when the view is attached or becomes
 * visible, and is cleared when it is detached or hidden; each start creates a fresh animation.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class LauncherLoading extends View {

    /**
     * Shared by all three bars, so setPaintMode changes the style of every bar on the next draw.
     */
    private Paint paint = new Paint();
    /**
     * Length of a bar's travel in unscaled units; the chosen height is divided by it to get the
     * scale factor applied to every coordinate.
     */
    private static final int mMaxLength = 80;
    private MoveAnimation moveAnimation;
    /**
     * Eased progress in 0..1, written by MoveAnimation and read by onDraw; after stopAnimation it
     * keeps its last value, so the last frame stays drawn.
     */
    private float mInterpolatedTime;
    private Context mContext;
    private DisplayMetrics dm;

    public LauncherLoading(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LauncherLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LauncherLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setPaintMode(int mode){
        //mode == 0? 空心效果: 实心效果
        paint.setStyle(mode == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    private class MoveAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Each frame only stores the progress and requests a redraw; the Transformation is
            // left untouched, so the view itself is not moved.
            mInterpolatedTime = interpolatedTime;
            invalidate();
        }
    }

    private void init() {
        paint.setColor(0xff4DB9FF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale is picked by screen width: below 1080 px it stays 50, from 1080 to 1439 it is
        // 75, and from 1440 up it is 100, giving ratio 0.625, 0.9375 or 1.25.
        float height = 50;
        if (dm != null) {
            if (dm.widthPixels >= 1080 && dm.widthPixels < 1440) {
                height = 75;
            } else if (dm.widthPixels >= 1440) {
                height = 100;
            }
        }
        canvas.save();
        float ratio = height / mMaxLength;
        //x轴偏移量
        float lindeStartOffsiteX = mMaxLength * mInterpolatedTime;
        float lineEndOffsiteX = mMaxLength * mInterpolatedTime + 20;
        // The bar stretches most at mid-cycle: at t = 0 it spans 0..20 units; at t = 0.5 the start
        // is 40 - 20 = 20 and the end 60, so it is 40 long; at t = 1 it shrinks back to 20
        // (80..100).
        double offsetX = (40 * (0.5 - Math.abs(mInterpolatedTime - 0.5)));
        offsetX = lindeStartOffsiteX - offsetX;

        RectF firstRect = new RectF();
        firstRect.left = (float) offsetX * ratio;
        firstRect.right = lineEndOffsiteX * ratio;
        //y轴偏移量
        float lindeStartOffsiteY = 0 + 10 * ratio;
        float lineEndOffsiteY = 30 * ratio;
        firstRect.top = lindeStartOffsiteY;
        firstRect.bottom = lineEndOffsiteY;

        paint.setColor(0xff4DB9FF);
        canvas.translate(30 * ratio, -70 * ratio);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawRoundRect(firstRect, 30 * ratio, 30 * ratio, paint);
        canvas.restore();

        //second line
        canvas.save();
        // Using 1 - t makes the second bar travel opposite to the first, with the same stretch at
        // mid-cycle.
        lindeStartOffsiteX = mMaxLength * (1 -  mInterpolatedTime);
        lineEndOffsiteX = mMaxLength * (1 - mInterpolatedTime) + 20;
        offsetX = (40 * (0.5 - Math.abs(1 - mInterpolatedTime - 0.5)));
        offsetX = lindeStartOffsiteX - offsetX;
        RectF secondRect = new RectF();
        secondRect.left = (float) offsetX * ratio;
        secondRect.right = lineEndOffsiteX * ratio;
        secondRect.top = lindeStartOffsiteY;
        secondRect.bottom = lineEndOffsiteY;
        // The translate and the 60 degree rotation sit inside save/restore, so they do not carry
        // over to the third bar.
        canvas.translate(93 * ratio, -138 * ratio);
        canvas.rotate(60);
        paint.setColor(0xff4DB9FF);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawRoundRect(secondRect, 30 * ratio, 30 * ratio, paint);
        canvas.restore();

        //third line
        RectF thirdRect = new RectF();
        // The third bar copies the first bar's horizontal span so the two move in step, and is
        // drawn after the canvas is shifted and turned by 120 degrees.
        thirdRect.left = firstRect.left;
        thirdRect.right = firstRect.right;
        thirdRect.top = lindeStartOffsiteY;
        thirdRect.bottom = lineEndOffsiteY;

        canvas.translate(102 * ratio, -118 * ratio);
        canvas.rotate(120);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff4DB9FF);
        canvas.drawRoundRect(thirdRect, 30 * ratio, 30 * ratio, paint);
    }

    public void stopAnimation() {
        // Clearing ends the frame updates; postInvalidate also works off the UI thread and redraws
        // at the last stored progress.
        clearAnimation();
        postInvalidate();
    }

    public void startAnimation() {
        // A new animation is made on each call; View.startAnimation replaces any animation already
        // set on the view.
        moveAnimation = new MoveAnimation();
        moveAnimation.setDuration(1000);
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(moveAnimation);
    }

    public void setDisplayMetrics(){

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both hidden states stop the animation; any other visibility restarts it from a new
        // cycle.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frame updates stop once the view leaves the window; onAttachedToWindow starts them
        // again.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
