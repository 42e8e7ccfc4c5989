/*
 * Draws a circle filled with a radial gradient that is transparent in the middle and shades into a
 * colored ring at the edge. Colors and stop positions come from styled attributes at construction.
 * The shader is rebuilt lazily in onDraw after a size change.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.mini.keeper.R;

/**
 * 径向渐变圆形view
 */
public class GradientRadialCircleView extends View {

    private Paint mPaint;
    private RadialGradient mGradient;
    private boolean hasGradientChange;

    private int mColor;
    private int mCenterColor;
    private int mTransparentColor;

    private float mWidthPercent;
    private float mRadius;

    public GradientRadialCircleView(Context context) {
        this(context, null);
    }

    public GradientRadialCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRadialCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientRadialCircleView, defStyleAttr, 0);

        // Attributes are read by index within the styleable; the two floats set where the ring
        // starts and where the center color sits inside it.
        mColor = array.getColor(1, Color.parseColor("#66FFFFFF"));
        mCenterColor = array.getColor(0, Color.parseColor("#22FFFFFF"));
        mWidthPercent = array.getFloat(2, 0.8f);
        mRadius = array.getFloat(3, 0.66f);

        array.recycle();

        mTransparentColor = Color.parseColor("#00FFFFFF");

        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This only sets a flag; the shader is built at the next draw, when getWidth() already
        // returns the new width.
        hasGradientChange = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        // Center and radius all use half the width, so the circle fits a square view and sits at
        // the top of a taller one.
        int cy = cx;
        if (hasGradientChange || mGradient == null) {
            // Stops run transparent up to mWidthPercent, then the center color partway into the
            // ring, then the outer color at the edge. With defaults 0.8 and 0.66 the stops are
            // 0.8, 0.932 and 1.0, so a view 200 px wide is clear within 80 px and shaded from 80
            // to 100 px.
            mGradient = new RadialGradient(cx, cy, cx,
                    new int[] { mTransparentColor, mCenterColor, mColor },
                    new float[] {mWidthPercent, mWidthPercent + (1f - mWidthPercent) * mRadius, 1f}, Shader.TileMode.CLAMP);
            hasGradientChange = false;
        }
        mPaint.setShader(mGradient);
        canvas.drawCircle(cx, cy, cx, mPaint);
    }


}
