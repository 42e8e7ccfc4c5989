package com.meizu.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the phone vendor's PraiseView: a "like" heart, filled when praised and outlined
 * when not. A click toggles it and tells the PraiseCallBack; a change may pop with a short scale
 * animation when animation is on.
 */
public class PraiseView extends View {

    public enum Stage {
        PRAISED, CANCEL
    }

    public interface PraiseCallBack {
        void onPraise(Stage stage);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private Stage mStage = Stage.CANCEL;
    private PraiseCallBack mCallBack;
    private boolean mAnimate;
    private Drawable mPraisedDrawable;
    private Drawable mNormalDrawable;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnimationPerform(true);
                setState(mStage == Stage.PRAISED ? Stage.CANCEL : Stage.PRAISED);
                setAnimationPerform(false);
                if (mCallBack != null) {
                    mCallBack.onPraise(mStage);
                }
            }
        });
    }

    public void setPraiseCallBack(PraiseCallBack callBack) {
        mCallBack = callBack;
    }

    public void setAnimationPerform(boolean animate) {
        mAnimate = animate;
    }

    /** Images shown for the praised and the normal state in place of the drawn heart. */
    public void setBackgroundDrawable(Drawable praised, Drawable normal) {
        mPraisedDrawable = praised;
        mNormalDrawable = normal;
        invalidate();
    }

    public Stage getState() {
        return mStage;
    }

    public void setState(Stage stage) {
        boolean changed = mStage != stage;
        mStage = stage;
        if (changed && mAnimate) {
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        float x = getPaddingLeft() + (w - s) / 2;
        float y = getPaddingTop() + (h - s) / 2;
        mHeart.reset();
        mHeart.moveTo(x + s / 2, y + s * 0.95f);
        mHeart.cubicTo(x - s * 0.1f, y + s * 0.5f, x + s * 0.15f, y - s * 0.05f, x + s / 2, y + s * 0.25f);
        mHeart.cubicTo(x + s * 0.85f, y - s * 0.05f, x + s * 1.1f, y + s * 0.5f, x + s / 2, y + s * 0.95f);
        mHeart.close();
        boolean praised = mStage == Stage.PRAISED;
        Drawable image = praised ? mPraisedDrawable : mNormalDrawable;
        if (image != null) {
            image.setBounds((int) x, (int) y, (int) (x + s), (int) (y + s));
            image.draw(canvas);
            return;
        }
        mPaint.setColor(praised ? 0xffff5b5b : 0xff999999);
        mPaint.setStyle(praised ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(mHeart, mPaint);
    }
}
