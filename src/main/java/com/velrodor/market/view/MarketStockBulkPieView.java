/*
 * Draws a pie chart of two values, each slice labeled in white with its share of the total. The
 * second value is a slice in the fall color, drawn clockwise from twelve o'clock, and the first
 * fills the rest in the rise color. onMeasure fits the largest circle into the padded area and
 * caches its radius and bounds. onDraw combines them with the values stored by setValues. The
 * Paint is created in onFinishInflate, so the view must be inflated from XML.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.upstocksdk.R;

/**
 * 两项占比饼图。
 *
 */
public class MarketStockBulkPieView extends View {
    private float firstValue;
    private float secondValue;

    private int radius;

    private final RectF bounds = new RectF();
    private final PointF center = new PointF();

    private Paint paint;

    public MarketStockBulkPieView(Context context) {
        this(context, null);
    }

    public MarketStockBulkPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(float firstValue, float secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_stock_bulk_pie_text_size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The radius is half the smaller padded dimension. For example, a 200 x 160 view with 10
        // px padding on every side gives radius 70, with the circle anchored at the top-left
        // padding corner.
        radius = Math.min((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + radius * 2, getPaddingTop() + radius * 2);
        center.set(getPaddingLeft() + radius, getPaddingTop() + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float total = firstValue + secondValue;
        // Nothing is drawn when both values sum to zero, which also avoids dividing by zero below.
        if (total == 0) {
            return;
        }

        final float firstRate = firstValue / total;
        final float secondRate = 1f - firstRate;
        final float secondAngle = secondRate * 360;
        paint.setColor(MarketFormatter.getFallColor(getContext()));
        canvas.drawArc(bounds, -90, secondAngle, true, paint);
        paint.setColor(MarketFormatter.getRiseColor(getContext()));
        // A negative sweep of secondAngle - 360 draws the first slice counterclockwise from the
        // same start, so together the two arcs cover the circle exactly.
        canvas.drawArc(bounds, -90, secondAngle - 360, true, paint);

        // tx2 and ty2 place the second label relative to the circle's bounding square, halfway out
        // along the bisector of the second slice. For a 25% second share, secondAngle is 90 and
        // the bisector is 45 degrees above horizontal, so the label sits about 0.35 radius right
        // of and above the center. A full or empty slice puts the label at the center.
        float tx2, ty2;
        if (secondAngle == 0f || secondAngle == 360f) {
            tx2 = radius;
            ty2 = radius;
        } else if (secondAngle < 180) {
            final double secondHalf = (90 - secondAngle / 2) * Math.PI / 180;
            tx2 = radius + (float) Math.cos(secondHalf) * radius / 2;
            ty2 = radius - (float) Math.sin(secondHalf) * radius / 2;
        } else {
            final double secondHalf = (secondAngle / 2 - 90) * Math.PI / 180;
            tx2 = radius + (float) Math.cos(secondHalf) * radius / 2;
            ty2 = radius + (float) Math.sin(secondHalf) * radius / 2;
        }

        paint.setColor(Color.WHITE);
        // A share of exactly zero gets no label.
        if (secondRate != 0) {
            String secondRateText = NumberFormatUtil.formatTwoDecimals(secondRate);
            paint.getTextBounds(secondRateText, 0, secondRateText.length(), MarketRects.sharedRect);
            canvas.drawText(secondRateText, getPaddingLeft() + tx2 - MarketRects.sharedRect.width() / 2, getPaddingTop() + ty2 + MarketRects.sharedRect.height() / 2, paint);
        }
        if (firstRate != 0) {
            String firstRateText = NumberFormatUtil.formatTwoDecimals(firstRate);
            paint.getTextBounds(firstRateText, 0, firstRateText.length(), MarketRects.sharedRect);
            // The first label is the second label's position reflected through the center, which
            // lies on the bisector of the other slice. Each label is shifted by half its measured
            // size to center it on that point.
            canvas.drawText(firstRateText, getPaddingLeft() + radius * 2 - tx2 - MarketRects.sharedRect.width() / 2, getPaddingTop() + radius * 2 - ty2 + MarketRects.sharedRect.height() / 2, paint);
        }
    }
}
