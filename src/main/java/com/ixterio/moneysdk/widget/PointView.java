/*
 * Draws a filled, anti-aliased circle in a colour that setPointColor can change, replacing the
 * default in pointColor.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点view,颜色圆点
 */
public class PointView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int pointColor = 0xffff0000;

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(pointColor);
        // Radius and both centre coordinates are half the measured width, so width 20 gives a
        // circle at (10, 10) with radius 10. The height plays no part, so the view is meant to be
        // square.
        float center = getMeasuredWidth() / 2f;
        canvas.drawCircle(center, center, center, paint);
    }

    /**
     * invalidate() schedules a redraw so the new colour appears on the next frame.
     */
    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

}
