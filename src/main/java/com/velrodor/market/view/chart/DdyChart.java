/*
 * Builds and draws a DDY indicator panel. onDdeData combines each record's total inflow volume
 * with its order counts into a DDY value scaled by the previous close, runs window values over
 * that series, and stores the newest points with their overall range. drawIndicator adds the
 * legend and the max/min labels, and drawOverlay adds grid lines, the bars and three moving lines,
 * all scaled by that range. formatValue turns a pixel offset back into a value with the same
 * mapping, so every drawing call depends on the state the last onDdeData left.
 */
package com.velrodor.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.IndicatorMath;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.data.UPMarketDDEData;

import java.util.ArrayList;
import java.util.List;

/**
 * DDY图
 *
 */
public final class DdyChart extends TrendIndicator {
    /**
     * Points from the latest onDdeData call, oldest first; position in the list is the slot
     * drawBars draws it in.
     */
    private final ArrayList<DdyEntry> entries = new ArrayList<>();
    /**
     * Bounds over all four stored series; bars, lines, axis labels and formatValue all scale
     * between them.
     */
    private double maxValue3;
    private double minValue3;

    public DdyChart(Context context, Host callback, int flag) {
        super(context, callback, flag);
    }

    /**
     * Rebuilds entries and range from the whole list. On a null list or a zero previous close, it
     * returns after the superclass call and leaves the old points and range in place.
     */
    @Override
    public void onDdeData(List<UPMarketDDEData> data, double preClose) {
        super.onDdeData(data, preClose);
        if (data != null) {
            if (preClose == 0) return;
            // Sentinels so the first stored point sets both bounds; they remain at these extremes
            // if nothing is stored.
            maxValue3 = -Double.MAX_VALUE;
            minValue3 = Double.MAX_VALUE;
            entries.clear();
            // only the last 60 of at most 500 points are kept
            final int N = Math.max(0, Math.min(500, data.size()) - 60);
            // Both lists hold every accepted value because the window calls read back from their
            // last index.
            ArrayList<Double> tmpValues = new ArrayList<>();
            ArrayList<Double> values60 = new ArrayList<>();
            for (int i = 0, size = data.size(); i < size; i++) {
                UPMarketDDEData originItem = data.get(i);
                // Both volume and count items are needed; a record missing either adds nothing to
                // the windows.
                if (originItem.volItem != null && originItem.numItem != null) {
                    // flowIn sums inflow volume across all four order sizes, while the two num
                    // totals sum order counts on each side.
                    double flowIn = originItem.volItem.superIn + originItem.volItem.bigIn + originItem.volItem.midIn + originItem.volItem.smallIn;
                    double numTotalOut = originItem.numItem.superOut + originItem.numItem.bigOut + originItem.numItem.midOut + originItem.numItem.smallOut;
                    double numTotalIn = originItem.numItem.superIn + originItem.numItem.bigIn + originItem.numItem.midIn + originItem.numItem.smallIn;
                    double volBuy = flowIn * 100.0 / preClose;
                    double numBuy = numTotalOut + numTotalIn;
                    // DDY is the count imbalance (out minus in) as a share of all orders, times
                    // the scaled inflow. Example: out 30, in 10, flowIn 500, preClose 10 give
                    // volBuy 5000 and ddy 20/40*5000 = 2500. With no orders at all it is 0, which
                    // avoids dividing by zero.
                    double ddy = numBuy != 0 ? (numTotalOut - numTotalIn) / numBuy * volBuy : 0;
                    tmpValues.add(ddy);
                    // Window of 60 ending at the newest DDY; this is what the legend and third
                    // line call DDY60.
                    double value60 = IndicatorMath.sumWindow(tmpValues, tmpValues.size() - 1, 60);
                    values60.add(value60);
                    if (i >= N) {
                        // The 5 and 10 windows read values60 rather than the raw DDY, so DDY5 and
                        // DDY10 smooth the DDY60 series.
                        double valueX = IndicatorMath.averageWindow(values60, values60.size() - 1, 5);
                        double valueY = IndicatorMath.averageWindow(values60, values60.size() - 1, 10);
                        entries.add(new DdyEntry(ddy, valueX, valueY, value60));
                        // Every series is included, so bars and all three lines fit inside the
                        // panel.
                        maxValue3 = MarketUtils.maxOf(maxValue3, ddy, valueX, valueY, value60);
                        minValue3 = MarketUtils.minOf(minValue3, ddy, valueX, valueY, value60);
                    }
                }
            }
        }
    }

    @Override
    String formatValue(float value, int height) {
        // Maps a pixel offset back to a value: 0 is max and height is min. Example: max 8, min -2,
        // height 100 and value 50 give 8 - 10*50/100 = 3.
        double v = maxValue3 - (maxValue3 - minValue3) * value / height;
        return NumberFormatUtil.formatNumber(v, callback.getPrecise());
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint, int width, int height) {
        if (isShowTitle()) {
            drawLegend(canvas, paint, width);
        }
        if (isShowAxis()) {
            drawRange(canvas, paint, height);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        // The grid is drawn before the bars so it stays underneath them.
        final float scaledWidth = getPointWidth(width);
        if (isShowGrid()) {
            drawGrid(canvas, paint, width, height);
        }
        drawBars(canvas, paint, scaledWidth, height);
    }

    /**
     * 绘制当前值
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // pickItem gives the point shown in the legend for this width, or null, which skips the
        // legend.
        DdyEntry entry = pickItem(entries, width);
        if (entry == null) {
            return;
        }
        int itemMargin = TrendResources.getTitleItemMargin(context);
        int titleIconMargin = TrendResources.getTitleIconMargin(context);
        int titleIconRadius = TrendResources.getTitleIconRadius(context);
        int currentX = TrendResources.getBaseTextMargin(context);
        // Colors 2 to 4 are the ones drawBars uses for the DDY5, DDY10 and DDY60 lines, so each
        // legend dot matches its line.
        int[] colors = new int[]{
                TrendResources.getDd1Color(context),
                TrendResources.getDd2Color(context),
                TrendResources.getDd3Color(context),
                TrendResources.getDd4Color(context)
        };
        String[] texts = new String[]{
                "DDY:" + NumberFormatUtil.formatNumber(entry.value, callback.getPrecise()),
                "DDY5:" + NumberFormatUtil.formatNumber(entry.avg5, callback.getPrecise()),
                "DDY10:" + NumberFormatUtil.formatNumber(entry.avg10, callback.getPrecise()),
                "DDY60:" + NumberFormatUtil.formatNumber(entry.avg60, callback.getPrecise())
        };
        paint.setTextSize(TrendResources.getTitleTextSize(context));
        // Taken from the first label's height and kept, so all four labels share one baseline
        // centred in the margin above the panel, at negative y.
        float textYOffset = 0;
        for (int i = 0; i < colors.length; i++) {
            int centerX = currentX + titleIconRadius;
            paint.setColor(colors[i]);
            canvas.drawCircle(centerX, -callback.getMainViceMargin() / 2, titleIconRadius, paint);
            String text = texts[i];
            paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);
            if (textYOffset == 0) {
                textYOffset = (callback.getMainViceMargin() - MarketRects.sharedRect.height()) / 2;
            }
            int textX = centerX + titleIconRadius + titleIconMargin;
            paint.setColor(TrendResources.getBaseTextColor(context));
            canvas.drawText(text, textX, -textYOffset, paint);
            // sharedRect is shared and rewritten by each getTextBounds, so the width is used here
            // before the next measurement.
            currentX = textX + MarketRects.sharedRect.width() + itemMargin;
        }
    }

    /**
     * 绘制指标网格
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // The name says height, but this is a third of the width; lines are drawn only at the two
        // inner thirds. Example: width 240 gives x 80 and 160.
        final float scaledHeight = width / 3.0f;
        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 3 + 1; i++) {
            final float y = i * scaledHeight;
            if (i > 0 && i < 3) {
                canvas.drawLine(y, 0, y, height, paint);
            }
        }
    }

    /**
     * 绘制坐标轴信息
     */
    private void drawRange(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.setColor(TrendResources.getBaseTextColor(context));
        // A digit's height places the max label just below the top margin; the min label sits on a
        // baseline one margin above the bottom.
        paint.getTextBounds("0", 0, 1, MarketRects.sharedRect);
        int margin = TrendResources.getBaseTextMargin(context);
        canvas.drawText(NumberFormatUtil.formatNumber(maxValue3, callback.getPrecise()), margin, margin + MarketRects.sharedRect.height(), paint);
        canvas.drawText(NumberFormatUtil.formatNumber(minValue3, callback.getPrecise()), margin, height - margin, paint);
    }

    /**
     * 绘制DDY值
     */
    private void drawBars(Canvas canvas, Paint paint, float scaledWidth, int height) {
        // Pixels per unit. For any value, zeroY - (value - base) * proportionY equals (max -
        // value) * proportionY, its y from the top.
        double proportionY = height / (maxValue3 - minValue3);
        RectF rect = new RectF();
        PointF ddyX = new PointF();
        PointF ddyY = new PointF();
        PointF ddyZ = new PointF();
        // The zero baseline: with max 8, min -2 and height 100 the scale is 10 px per unit and
        // zeroY is 80. When min is above zero it clamps to the range minimum, and when max is
        // below zero to the range maximum. Values are drawn relative to this base.
        double base = Math.min(Math.max(minValue3, 0), maxValue3);
        float zeroY = (float) ((maxValue3 - base) * proportionY);
        // Bar edges are x+6 and x+scaledWidth, so this is the offset of the bar center, where the
        // line points go.
        float offsetX = (scaledWidth + 6.0f) / 2;
        paint.setStrokeWidth(2.0f);
        // Starting one pixel left with a 6 px inset leaves a gap at the left of each slot.
        float x = -1;
        for (int i = 0, size = entries.size(); i < size; i++) {
            DdyEntry entry = entries.get(i);
            float ddyValue = (float) ((entry.value - base) * proportionY);
            float ddyValueX = (float) ((entry.avg5 - base) * proportionY);
            float ddyValueY = (float) ((entry.avg10 - base) * proportionY);
            float ddyValueZ = (float) ((entry.avg60 - base) * proportionY);
            // Positive values get a hollow rise-colored bar, then the style returns to FILL so
            // later shapes are filled. Example: with scale 10 and base 0, value 3 draws from y 80
            // up to 50.
            if (entry.value > 0) {
                paint.setColor(MarketFormatter.getRiseColor(context));
                paint.setStyle(Paint.Style.STROKE);
                rect.set(x + 6.0f, zeroY, x + scaledWidth, zeroY - ddyValue);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (entry.value < 0) {
                paint.setColor(MarketFormatter.getFallColor(context));
                rect.set(x + 6.0f, zeroY, x + scaledWidth, zeroY - ddyValue);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(MarketFormatter.getEqualColor(context));
                canvas.drawLine(x + 6.0f, zeroY, x + scaledWidth, zeroY, paint);
            }
            // Segments connect the previous entry's points to this one, so the first entry draws
            // no lines.
            if (i > 0) {
                paint.setColor(TrendResources.getDd2Color(context));
                canvas.drawLine(ddyX.x, ddyX.y, x + offsetX, zeroY - ddyValueX, paint);
                paint.setColor(TrendResources.getDd3Color(context));
                canvas.drawLine(ddyY.x, ddyY.y, x + offsetX, zeroY - ddyValueY, paint);
                paint.setColor(TrendResources.getDd4Color(context));
                canvas.drawLine(ddyZ.x, ddyZ.y, x + offsetX, zeroY - ddyValueZ, paint);
            }
            // Saved as start points for the next entry's segments.
            ddyX.set(x + offsetX, zeroY - ddyValueX);
            ddyY.set(x + offsetX, zeroY - ddyValueY);
            ddyZ.set(x + offsetX, zeroY - ddyValueZ);
            x += scaledWidth;
        }
    }

    /**
     * One stored point: value is DDY, avg5 and avg10 are the windows over DDY60, and avg60 is the
     * 60-wide window over DDY.
     */
    private final class DdyEntry {
        double value;
        double avg5;
        double avg10;
        double avg60;

        DdyEntry(double value, double avg5, double avg10, double avg60) {
            this.value = value;
            this.avg5 = avg5;
            this.avg10 = avg10;
            this.avg60 = avg60;
        }
    }
}
