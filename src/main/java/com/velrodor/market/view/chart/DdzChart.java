/*
 * Builds and draws a DDZ indicator panel. onDdeData derives, for each record in a window of up to
 * 60 items, an average order size, a big-order difference and a DDZ ratio, and stores them with a
 * range that covers only the difference and the average. drawArea fills the band between those two
 * series, colored by the sign of DDZ, and draws both as lines on top. drawIndicator adds the
 * legend and the signed max/min labels, and formatValue reverses the vertical mapping used by
 * drawArea.
 */
package com.velrodor.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * DDZ图
 *
 */
public final class DdzChart extends TrendIndicator {
    /**
     * At most 60 points from the latest onDdeData call, oldest first, one per horizontal slot.
     */
    private final ArrayList<DdzEntry> entries = new ArrayList<>();
    /**
     * Double.MIN_VALUE is the smallest positive double, so this upper bound never ends below zero
     * even when every stored value is negative.
     */
    private double maxValue4;
    private double minValue4;

    public DdzChart(Context context, Host callback, int flag) {
        super(context, callback, flag);
    }

    /**
     * Rebuilds entries and range. Unlike the other panels there is no previous-close check, and a
     * null list returns with the old state kept.
     */
    @Override
    public void onDdeData(List<UPMarketDDEData> data, double preClose) {
        super.onDdeData(data, preClose);
        if (data == null) {
            return;
        }
        maxValue4 = Double.MIN_VALUE;
        minValue4 = Double.MAX_VALUE;
        entries.clear();
        // only the last 60 of at most 500 points are used
        final int nEnd = Math.min(500, data.size());
        final int nFrom = Math.max(0, nEnd - 60);
        for (int i = nFrom; i < nEnd; i++) {
            UPMarketDDEData originItem = data.get(i);
            if (originItem.volItem != null && originItem.numItem != null) {
                // Here num is total inflow volume, while the two num totals are order counts on
                // each side.
                double num = originItem.volItem.superIn + originItem.volItem.bigIn + originItem.volItem.midIn + originItem.volItem.smallIn;
                double numTotalIn = originItem.numItem.superIn + originItem.numItem.bigIn + originItem.numItem.midIn + originItem.numItem.smallIn;
                double numTotalOut = originItem.numItem.superOut + originItem.numItem.bigOut + originItem.numItem.midOut + originItem.numItem.smallOut;
                // Average volume per order, with the sum doubled and a divisor of 1 when there are
                // no orders. Example: inflow 1000, 20 in and 30 out give 2000/50 = 40.
                double average = num * 2.0;
                average /= numTotalIn + numTotalOut != 0.0 ? numTotalIn + numTotalOut : 1.0;
                // Big inflow volume per inflow order and big outflow per outflow order, each
                // dividing by 1 when its count is zero. Example: 600/20 = 30 and 300/30 = 10.
                double bigIn = originItem.volItem.superIn + originItem.volItem.bigIn;
                bigIn /= numTotalIn != 0.0 ? numTotalIn : 1.0;
                double bigOut = originItem.volItem.superOut + originItem.volItem.bigOut;
                bigOut /= numTotalOut != 0.0 ? numTotalOut : 1.0;
                // DDZ is the big-order difference relative to the average, and 0 when the average
                // is 0; diff adds the average back. Example: (30-10)/40 = 0.5 and diff 20+40 = 60.
                double value = average != 0.0 ? (bigIn - bigOut) / average : 0f;
                double diff = bigIn - bigOut + average;
                entries.add(new DdzEntry(value, diff, average));
                // Only diff and average set the range, because DDZ itself is used only for the
                // fill color and the legend.
                maxValue4 = MarketUtils.maxOf(maxValue4, diff, average);
                minValue4 = MarketUtils.minOf(minValue4, diff, average);
            }
        }
    }

    @Override
    String formatValue(float value, int height) {
        // Inverse of drawArea's y mapping: 0 gives max and height gives min, formatted the same
        // signed way as the axis labels.
        double v = maxValue4 - (maxValue4 - minValue4) * value / height;
        return NumberFormatUtil.formatSigned(v, callback.getPrecise(), true);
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
        // The grid is drawn first so the filled area and lines cover it.
        final float scaledWidth = getPointWidth(width);
        if (isShowGrid()) {
            drawGrid(canvas, paint, width, height);
        }
        drawArea(canvas, paint, scaledWidth, height);
    }

    /**
     * 绘制当前值
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // pickItem gives the legend's point for this width, or null, which skips the legend.
        DdzEntry entry = pickItem(entries, width);
        if (entry == null) {
            return;
        }
        int itemMargin = TrendResources.getTitleItemMargin(context);
        int titleIconMargin = TrendResources.getTitleIconMargin(context);
        int titleIconRadius = TrendResources.getTitleIconRadius(context);
        int currentX = TrendResources.getBaseTextMargin(context);
        // Colors 2 and 3 match the diff and average lines in drawArea.
        int[] colors = new int[]{
                TrendResources.getDd1Color(context),
                TrendResources.getDd2Color(context),
                TrendResources.getDd3Color(context)
        };
        String[] texts = new String[]{
                "DDZ:" + NumberFormatUtil.formatNumber(entry.value, callback.getPrecise()),
                context.getString(R.string.market_stock_ddz_main_diff, NumberFormatUtil.formatSigned(entry.diff, callback.getPrecise(), true)),
                context.getString(R.string.market_stock_ddz_avg_vol, NumberFormatUtil.formatSigned(entry.avgVol, callback.getPrecise(), true))
        };
        paint.setTextSize(TrendResources.getTitleTextSize(context));
        // Set from the first label's height and reused for all three, centring them in the margin
        // above the panel at negative y.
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
            currentX = textX + MarketRects.sharedRect.width() + itemMargin;
        }
    }

    /**
     * 绘制指标网格
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // A third of the width; vertical lines go only at the two inner thirds, e.g. x 100 and 200
        // for width 300.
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
        // A digit's height places the max label just inside the top margin; the min label sits one
        // margin above the bottom.
        paint.getTextBounds("0", 0, 1, MarketRects.sharedRect);
        int margin = TrendResources.getBaseTextMargin(context);
        canvas.drawText(NumberFormatUtil.formatSigned(maxValue4, callback.getPrecise(), true), margin, margin + MarketRects.sharedRect.height(), paint);
        canvas.drawText(NumberFormatUtil.formatSigned(minValue4, callback.getPrecise(), true), margin, height - margin, paint);
    }

    /**
     * 绘制面积图
     */
    private void drawArea(Canvas canvas, Paint paint, float scaledWidth, int height) {
        Path path = new Path();
        PointF ddzValue = new PointF();
        PointF radius = new PointF();
        paint.setStrokeWidth(2.0f);
        // x is the center of the first slot and moves one slot width per entry.
        float x = (scaledWidth + 6.0f) / 2;
        for (int i = 0, size = entries.size(); i < size; i++) {
            DdzEntry entry = entries.get(i);
            // y from the top is (max - value) scaled to the height, so max maps to 0 and min to
            // height.
            float ddzValueY = (float) ((maxValue4 - entry.diff) * height / (maxValue4 - minValue4));
            float radiusY = (float) (height * (maxValue4 - entry.avgVol) / (maxValue4 - minValue4));
            // Each quadrilateral joins the previous and current diff points to the current and
            // previous average points. Its left side starts one pixel before the previous x, so it
            // overlaps the previous shape by a pixel.
            if (i > 0) {
                path.reset();
                path.moveTo(ddzValue.x - 1.0f, ddzValue.y);
                path.lineTo(x, ddzValueY);
                path.lineTo(x, radiusY);
                path.lineTo(radius.x - 1.0f, radius.y);
                path.close();
                // The fill color follows the current entry's DDZ: the rise color when it is above
                // zero, and the fall color otherwise, including zero.
                paint.setColor(entry.value > 0.0 ? MarketFormatter.getRiseColor(context) : MarketFormatter.getFallColor(context));
                canvas.drawPath(path, paint);
                // The lines are drawn after the fill so they remain visible on top of it.
                paint.setColor(TrendResources.getDd2Color(context));
                canvas.drawLine(ddzValue.x, ddzValue.y, x, ddzValueY, paint);
                paint.setColor(TrendResources.getDd3Color(context));
                canvas.drawLine(radius.x, radius.y, x, radiusY, paint);
            }
            // Kept as the left corners of the next entry's quadrilateral.
            ddzValue.set(x, ddzValueY);
            radius.set(x, radiusY);
            x += scaledWidth;
        }
    }

    /**
     * One stored point: value is DDZ, used for color and legend; diff and avgVol are the two
     * plotted series that also set the range.
     */
    private final class DdzEntry {
        double value;
        double diff;
        double avgVol;

        DdzEntry(double value, double diff, double avgVol) {
            this.value = value;
            this.diff = diff;
            this.avgVol = avgVol;
        }
    }
}
