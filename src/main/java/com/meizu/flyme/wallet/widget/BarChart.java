/*
 * Draws a horizontal bar that fills a fraction of the view's width, either as a plain rectangle or
 * with rounded corners. setBarPercent stores the fraction and raises anything below 2% to 2%.
 * onDraw reads that fraction against the current width and height, and setBarColor and
 * setRectShape change the paint and shape it uses. animateX grows the whole view outward from its
 * left edge by animating scaleX from 0 to 1.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.meizu.flyme.wallet.mz.R;

/**
 * 水平条形图.
 */

public class BarChart extends View {

    /**
     * Palette of bar colors; init paints the bar with the first entry until setBarColor replaces
     * it.
     */
    public static final int COLORFUL_COLORS[] = {
            Color.rgb(193, 37, 82), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31), Color.rgb(179, 100, 53)
    };

    private static final int DEFAULT_BAR_HEIGHT = 15;
    /**
     * Fallback corner radius in pixels, used only when the XML attribute is absent.
     */
    private static final int DEFAULT_CORNER_RADIUS = 5;

    /**
     * Lowest fraction ever drawn, so a zero or tiny value still shows a sliver: 0.005 becomes
     * 0.02, which is 6 px on a 300 px wide view.
     */
    private static final float SHORTEST_PERCENT = 0.02f;

    private float mWidthPercent;
    private float mCornerRadius;

    private Paint mBarPaint;
    private RectF mBarRect;
    /**
     * Starts out null, and onDraw treats anything other than RECT as ROUND.
     */
    private RectShape mRectShape;

    private enum RectShape {
        ROUND, RECT
    }

    /**
     * No attributes are read on this path, so mCornerRadius keeps its default of 0 and the corners
     * stay square.
     */
    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.BarChart, defStyle, 0);
        mCornerRadius = attrArray.getDimensionPixelSize(R.styleable.BarChart_corner_radius, DEFAULT_CORNER_RADIUS);
        attrArray.recycle();
        init();
    }

    private void init() {
        mBarPaint = new Paint();
        mBarPaint.setAntiAlias(true);
        mBarPaint.setColor(COLORFUL_COLORS[0]);
        mBarRect = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is anchored at the left edge. With a 300 px width and a fraction of 0.5, the
        // right edge is at 150.
        mBarRect.set(0, 0, getWidth() * mWidthPercent, getHeight());
        if (mRectShape == RectShape.RECT) {
            canvas.drawRect(mBarRect, mBarPaint);
        } else {
            canvas.drawRoundRect(mBarRect, mCornerRadius, mCornerRadius, mBarPaint);
        }
    }

    public void setBarPercent(float percent) {
        if (percent < SHORTEST_PERCENT) {
            this.mWidthPercent = SHORTEST_PERCENT;
        } else {
            this.mWidthPercent = percent;
        }
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
    }

    public void setRectShape(RectShape rectShape) {
        mRectShape = rectShape;
    }

    public void animateX(int durationMillis) {
        // Pivot at the top-left corner, so the scale stretches the bar rightward from its left
        // edge instead of from the centre.
        setPivotX(0.0f);
        setPivotY(0.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(durationMillis);
        animator.start();
    }
}
