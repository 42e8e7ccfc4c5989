/*
 * Draws a filled pie wedge from mStartAngle whose sweep is animated from 0 to 360 degrees every
 * second, repeating without end. An ObjectAnimator drives the sweepAngle property through
 * setSweepAngle, which invalidates so onDraw draws the wedge in the largest circle that fits
 * inside the padding. Animation starts from startAnimator or setVisibility(VISIBLE) and is
 * cancelled on INVISIBLE or GONE. On detach it is cancelled and its running state remembered, so
 * attaching again while visible restarts it.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meizu.flyme.wallet.mz.R;

public class SectorLoadingView extends View {

    /**
     * ObjectAnimator finds getSweepAngle and setSweepAngle by reflection from this name, so
     * renaming either accessor stops the animation.
     */
    public static final String SWEEP_ANGLE_PROPERTY = "sweepAngle";
    private final long LOADING_ANIM_DURATION = 1000;

    private Paint mPaint;                              //画笔
    private Context mContext;                          //上下文
    private Animator mLoadingAnimator;                  //加载动画
    private int mRoundProgressColor;           //扇形颜色
    private float mSweepAngle;            //当前扫过的角度
    private float mStartAngle;            //开始角度
    private boolean mResumeOnAttach;      //重新附加时是否恢复动画

    public SectorLoadingView(Context context) {
        this(context, null);
    }

    public SectorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPaint = new Paint();

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SectorLoadingView);
        mRoundProgressColor = typedArray.getColor(R.styleable.SectorLoadingView_roundLoadingProgressColor, mContext.getResources().getColor(R.color.color_30_alpha_black));
        // Canvas angles run clockwise from 3 o'clock, so the default -90 starts the wedge at 12
        // o'clock.
        mStartAngle = typedArray.getInt(R.styleable.SectorLoadingView_startAngle, -90);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mRoundProgressColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);  //设置是否抗锯齿

        //画扇形图
        int centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // E.g. a 200x100 view with padding 10 gives centre (100, 50) and radius min(90, 40) = 40,
        // so the circle fits the shorter side.
        int radius = Math.min(centreX - getPaddingLeft(), centreY - getPaddingTop());

        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // useCenter true joins the arc ends to the centre, which makes the filled wedge instead of
        // a segment.
        canvas.drawArc(oval, mStartAngle, mSweepAngle, true, mPaint);
    }

    public void startAnimator() {
        startLoadingAnimation();
    }

    /**
     * 开始加载动画
     */
    private void startLoadingAnimation() {
        // A running animator is kept; otherwise the sweep restarts from 0 with a fresh animator.
        if (mLoadingAnimator != null && mLoadingAnimator.isRunning()) {
            return;
        }

        mSweepAngle = 0;
        mLoadingAnimator = createLoadingAnimator();
        mLoadingAnimator.start();
    }

    /**
     * 加载动画
     *
     * @return 动画
     */
    private Animator createLoadingAnimator() {

        // With only the end value given, the start value is read through getSweepAngle when the
        // animator starts, which is the 0 set just before.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, SWEEP_ANGLE_PROPERTY, 360);
        rotateAnimator.setDuration(LOADING_ANIM_DURATION);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        return rotateAnimator;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
        invalidate();
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startLoadingAnimation();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (mLoadingAnimator != null) {
                mLoadingAnimator.cancel();
                mLoadingAnimator = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach && getVisibility() == View.VISIBLE) {
            startLoadingAnimation();
        }
        // Cleared on every attach, so the saved state only applies to the first attach after a
        // detach.
        mResumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLoadingAnimator != null) {
            // Read before cancel, since cancelling ends the run and the state would be lost.
            mResumeOnAttach = mLoadingAnimator.isRunning();
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
