/*
 * Draws a ring chart of four money-flow totals, each as a slice sized by its share of their sum:
 * mid plus small outflow, super plus big outflow, super plus big inflow, and mid plus small
 * inflow. setData fills values and total, then asks for a redraw. onMeasure places a square of
 * side 2 * outerRadius at the top padding, centered horizontally, and records its center point.
 * onDraw sweeps the slices clockwise from 12 o'clock and gives each a bent leader line with its
 * title and percent. It then paints a white disc of innerRadius over the middle and writes a
 * caption there with the third total minus the second.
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
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.upstocksdk.R;

/**
 * 个股主力资金饼状图
 */
public class MarketStockMoneyPieView extends View {
    /**
     * 四个扇形区域的颜色
     */
    private final int[] sliceColors = {
            getResources().getColor(R.color.market_stock_money_pie_retail_out_color),
            getResources().getColor(R.color.market_stock_money_pie_main_out_color),
            getResources().getColor(R.color.market_stock_money_pie_main_in_color),
            getResources().getColor(R.color.market_stock_money_pie_retail_in_color),
    };
    /**
     * 文字
     */
    private final String[] typeTitles = getResources().getStringArray(R.array.market_stock_money_pie_type_titles);
    /**
     * 文字颜色
     */
    private final int textColor = getResources().getColor(R.color.market_stock_money_pie_text_color);
    /**
     * 文字大小
     */
    private final int textSize = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_text_size);
    /**
     * 折线的长度
     */
    private final int polylineLength = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_polyline_length);
    /**
     * 线距离边的大小
     */
    private final int lineMarginEdge = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_line_marginEdge);
    /**
     * 中心的文字
     */
    private final String centerText = getResources().getString(R.string.market_stock_money_pie_center_text);
    /**
     * 主力资金净流入额颜色
     */
    private final int centerTextColor = getResources().getColor(R.color.market_stock_money_pie_center_text_color);
    /**
     * 主力资金净流入额大小
     */
    private final int centerTextSize = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_center_text_size);
    /**
     * 半径
     */
    private final int innerRadius = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_inner_radius);
    /**
     * Slices fill outerRadius; the white disc of innerRadius drawn over them afterwards leaves a
     * ring. Field initializers like these run after View's constructor, so getResources is already
     * usable.
     */
    private final int outerRadius = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_outer_radius);
    /**
     * 矩形
     */
    private final RectF bounds = new RectF();
    /**
     * 点的位置
     */
    private final PointF center = new PointF();
    /**
     * 每部份的大小
     */
    private float[] values = new float[4];
    /**
     * 总额
     */
    private float total;

    /**
     * Created in onFinishInflate with a 2 px stroke, which sets the leader line width; color and
     * text size are changed for each element while drawing.
     */
    private Paint paint;

    public MarketStockMoneyPieView(Context context) {
        this(context, null);
    }

    public MarketStockMoneyPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(UPMarketMoneyFlowData data) {
        if (data == null) {
            return;
        }
        // Index order must match sliceColors and typeTitles: 0 is mid plus small out, 1 super plus
        // big out, 2 super plus big in, 3 mid plus small in.
        values[0] = (float) (data.midOut + data.smallOut);
        values[1] = (float) (data.superOut + data.bigOut);
        values[2] = (float) (data.superIn + data.bigIn);
        values[3] = (float) (data.midIn + data.smallIn);
        // Example: 100, 100, 100, 100 gives total 400, and each slice a quarter of the circle.
        total = values[0] + values[1] + values[2] + values[3];
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 左侧显示的位置
        float offsetX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - outerRadius;
        // offsetX is half the content width minus the radius, computed in integer arithmetic. For
        // example, width 400, no padding and outerRadius 80 give 120, so the square spans x 120 to
        // 280.
        bounds.set(getPaddingLeft() + offsetX, getPaddingTop(), getPaddingLeft() + offsetX + 2 * outerRadius,
                getPaddingTop() + 2 * outerRadius);
        // The center is the square's middle; the leader lines and the left/right label choice are
        // measured from it.
        center.set(getPaddingLeft() + offsetX + outerRadius, getPaddingTop() + outerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero total leaves every ratio undefined, so nothing is drawn, not even the ring or the
        // center caption.
        if (total == 0) {
            return;
        }

        // Canvas angles run clockwise from 3 o'clock, so -90 starts the first slice at 12 o'clock.
        float startAngle = -90;
        for (int i = 0; i < values.length; i++) {
            // Empty slices are skipped entirely, so they get neither a leader line nor a label and
            // do not advance startAngle.
            if (values[i] == 0) {
                continue;
            }

            float ratio = values[i] / total;
            // In the equal example each sweep is 90 degrees: slice 0 spans -90 to 0, slice 1 spans
            // 0 to 90, and so on.
            float targetAngle = ratio * 360;

            // 扇形
            paint.setColor(sliceColors[i]);
            canvas.drawArc(bounds, startAngle, targetAngle, true, paint);

            // The leader line starts where the slice's middle angle meets the outer edge.
            float midAngle = startAngle + targetAngle / 2.0f;

            // 线的点
            float x = center.x + outerRadius * (float) Math.cos((midAngle) * Math.PI / 180);
            // Canvas y grows downward, so a positive sine puts the point below the center.
            float y = center.y + outerRadius * (float) Math.sin((midAngle) * Math.PI / 180);
            // 折线的拐点
            float triangleX;
            float triangleY;
            // The four branches follow the quadrants: up to 0 is upper right, 0 to 90 lower right,
            // 90 to 180 lower left, and the rest upper left. Each branch uses the same offset
            // sizes and only flips the signs, mirroring the bend point for slices on the other
            // side.
            if (midAngle <= 0) {
                triangleX = x + polylineLength * (float) Math.cos(60 * 2.0f);
                triangleY = y - polylineLength * (float) Math.sin(60 * 2.0f);
            } else if (midAngle > 0 && midAngle <= 90) {
                triangleX = x + polylineLength * (float) Math.cos(60 * 2.0f);
                triangleY = y + polylineLength * (float) Math.sin(60 * 2.0f);
            } else if (midAngle > 90 && midAngle <= 180) {
                triangleX = x - polylineLength * (float) Math.cos(60 * 2.0f);
                triangleY = y + polylineLength * (float) Math.sin(60 * 2.0f);
            } else {
                triangleX = x - polylineLength * (float) Math.cos(60 * 2.0f);
                triangleY = y - polylineLength * (float) Math.sin(60 * 2.0f);
            }
            // 画折线的第一段
            canvas.drawLine(x, y, triangleX, triangleY, paint);

            // 判断文字在右侧还是左侧
            boolean direction;
            // The side is chosen from the edge point, not from midAngle; a point exactly at
            // center.x counts as the right side.
            if (x >= center.x) {
                direction = true;
            } else {
                direction = false;
            }

            // 绘制外面的线
            float targetX;
            if (direction) {
                // The horizontal segment ends lineMarginEdge beyond the square's edge on that
                // side, at the bend point's height.
                targetX = bounds.right + lineMarginEdge;
            } else {
                targetX = bounds.left - lineMarginEdge;
            }
            canvas.drawLine(triangleX, triangleY, targetX, triangleY, paint);

            // 绘制字体
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            // The title bounds serve both to right-align left-side text and, below, to step the
            // percent line down by one title height.
            paint.getTextBounds(typeTitles[i], 0, typeTitles[i].length(), MarketRects.sharedRect);
            if (direction) {
                // Right-side text starts 12 px past the line end and left-side text ends 12 px
                // before it; both baselines are 6 px above the line.
                canvas.drawText(typeTitles[i], targetX + 12, triangleY - 6, paint);
            } else {
                canvas.drawText(typeTitles[i], targetX - 12 - MarketRects.sharedRect.width(), triangleY - 6, paint);
            }

            String text = NumberFormatUtil.formatPercent(ratio);
            // nextY must be read before the next getTextBounds replaces the shared rect with the
            // percent text's bounds.
            float nextY = triangleY + MarketRects.sharedRect.height();
            paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);
            if (direction) {
                canvas.drawText(text, targetX + 12, nextY + 6, paint);
            } else {
                canvas.drawText(text, targetX - 12 - MarketRects.sharedRect.width(), nextY + 6, paint);
            }
            // Only drawn slices advance the angle, so the slices stay contiguous.
            startAngle += targetAngle;
        }

        // 画圆
        paint.setColor(Color.WHITE);
        // Painted after all slices so it covers their inner part; what remains between innerRadius
        // and outerRadius is the ring.
        canvas.drawCircle(center.x, center.y, (float) innerRadius, paint);

        int radiusMargin = 20;

        // 主力资金净流入额
        paint.setTextSize(centerTextSize);
        paint.setColor(centerTextColor);
        paint.getTextBounds(centerText, 0, centerText.length(), MarketRects.sharedRect);
        // margin is the height of the two-line caption block, twice the caption text height plus
        // 20 px; the first baseline is set so that this block is vertically centered in the
        // square.
        int margin = MarketRects.sharedRect.height() * 2 + radiusMargin;
        float radiusTextOffsetX = bounds.left + (bounds.width() - MarketRects.sharedRect.width()) / 2.0f;
        float radiusTextOffsetY = bounds.top + (bounds.height() - margin) / 2.0f + MarketRects.sharedRect.height();
        canvas.drawText(centerText, radiusTextOffsetX, radiusTextOffsetY, paint);

        // 数字
        String text = NumberFormatUtil.formatNumber(values[2] - values[1]);
        // The number is super plus big inflow minus super plus big outflow and may be negative;
        // e.g. an inflow of 500 and an outflow of 300 show 200.
        paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);
        // The number's baseline is one number height plus 20 px below the caption baseline,
        // centered horizontally in the square.
        canvas.drawText(text, bounds.left + (bounds.width() - MarketRects.sharedRect.width()) / 2.0f, radiusTextOffsetY + (MarketRects.sharedRect.height() + radiusMargin), paint);
    }
}
