/*
 * Draws a bitmap from a resource and hides more of it from the bottom as a percentage rises.
 * setCurrentHeight animates mPercent from its last value to a target. Each frame crops the bitmap
 * to its top (100 − percent)%, passes the percent and a negative offset to the listener, then
 * redraws; changeEnd reports the final percent. onMeasure sizes the view exactly to the bitmap.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.mini.keeper.R;

/**
 * 安全扫描
 */
public class CleanSafeView extends AppCompatImageView {
    private Bitmap mBitmap;
    private int mBitWidth;
    private int mBitHeight;
    /**
     * Share of the bitmap already hidden, from 0 up to at most 100; drawing keeps the top (100 −
     * mPercent)%.
     */
    private int mPercent;
    private Rect mSrcRect;
    private Rect mDestRect;
    private Paint mBitPaint;
    private HeightChangeListener mHeightChangeListener;

    private int mSrc;

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.mHeightChangeListener = heightChangeListener;
    }

    public CleanSafeView(Context context) {
        this(context, null);
    }

    public CleanSafeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanSafeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanSafeView, defStyleAttr, 0);
        // Reads the styleable's first attribute, falling back to the default scan foreground.
        mSrc = typedArray.getResourceId(0, R.mipmap.lh_safe_scan_fg_1);
        typedArray.recycle();
        init();
    }

    /**
     * Recycles the previous bitmap before decoding the new one. An id of 0 or less leaves no
     * bitmap, so onDraw draws nothing from it.
     */
    public void setSrc(int src) {
        mSrc = src;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            postInvalidate();
        }
        if (mSrc > 0) {
            mBitmap = BitmapFactory.decodeResource(getResources(), mSrc);
            mBitWidth = mBitmap.getWidth();
            mBitHeight = mBitmap.getHeight();
            mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
            mDestRect = new Rect(0, 0, mBitWidth, mBitHeight);
            postInvalidate();
        }
    }

    private void init() {
        if (mSrc > 0) {
            mBitmap = BitmapFactory.decodeResource(getResources(), mSrc);
            mBitWidth = mBitmap.getWidth();
            mBitHeight = mBitmap.getHeight();
            mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
            mDestRect = new Rect(0, 0, mBitWidth, mBitHeight);
        }
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        mPercent = 0;
    }

    public void setCurrentHeight(final int percent, long delayed) {
        // Starts from the last drawn percent, so successive calls continue from where the previous
        // one stopped.
        int start = mPercent;
        final ValueAnimator objectAnimator = ValueAnimator.ofFloat(start, percent);
        objectAnimator.setInterpolator(new LinearInterpolator());
        if (delayed > 0) {
            objectAnimator.setDuration(delayed);
        } else {
            // With no duration given, the duration is 60 ms per percentage point: going from 0 to
            // 50 takes 3000 ms.
            objectAnimator.setDuration(Math.abs((percent - start) * 60));
        }
        objectAnimator.addUpdateListener(animation -> {
            // The check comes before the update, so the frame that reaches 100 is still drawn and
            // the next frame cancels. Cancelling still fires onAnimationEnd, which reports
            // changeEnd.
            if (mPercent >= 100) {
                objectAnimator.cancel();
                return;
            }
            mPercent = (int) (float) animation.getAnimatedValue();
            // Example: with a height of 400 and 25 percent, bottom is 300 and the listener gets a
            // scrollY of -100.
            int bottom = mBitHeight * (100 - mPercent) / 100;
            mSrcRect = new Rect(0, 0, mBitWidth, bottom);
            mDestRect = new Rect(0, 0, mBitWidth, bottom);
            if (null != mHeightChangeListener) {
                mHeightChangeListener.change(mPercent, -mBitHeight * mPercent / 100);
            }
            postInvalidate();
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != mHeightChangeListener) {
                    mHeightChangeListener.changeEnd(mPercent);
                }
            }
        });
        objectAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != mBitmap) {
            canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, mBitPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the size is always the bitmap's, or 0×0 when no
        // bitmap was decoded.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mBitWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBitHeight, MeasureSpec.EXACTLY));
    }

    public interface HeightChangeListener {
        void change(int percent, int scrollY);

        void changeEnd(int percent);
    }
}
