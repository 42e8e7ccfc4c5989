/*
 * Computes the MACD sub-chart from candle close prices and draws it. setDataCount must run first:
 * it rebuilds the list of MacdValue samples and the shared maxValue5/minValue5 range, which every
 * drawing method and formatValue then read. drawIndicator draws the legend and the max/min labels,
 * and drawOverlay draws the grid, the MACD bars and the DIFF/DEA lines. Each part is switched on
 * or off by the inherited enable flags.
 */
package com.velrodor.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.IndicatorMath;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD副图指标
 */
public class MacdChart extends TrendIndicator {

    /**
     * Samples kept for drawing, oldest first; rebuilt on every setDataCount call.
     */
    private final ArrayList<MacdValue> points = new ArrayList<>();
    /**
     * Vertical range covering every kept macd, diff and dea value; both are 0 when no sample is
     * kept.
     */
    private double maxValue5;
    private double minValue5;

    public MacdChart(Context context, Host callback, int spacing) {
        super(context, callback, spacing);
    }

    @Override
    public void setDataCount(int spacing, List<UPMarketKLineData> dataArray) {
        // The superclass always sees the call, even with null data; on null the previous samples
        // and range stay as they were.
        super.setDataCount(spacing, dataArray);
        if (dataArray == null) {
            return;
        }

        // Sentinels so that the first kept sample sets the range.
        maxValue5 = -Double.MAX_VALUE;
        minValue5 = Double.MAX_VALUE;
        points.clear();

        // The first kept index is min(500, size) minus 60, floored at 0. With 200 candles it is
        // 140, so indices 140..199 (60 samples) are kept; with 40 candles it is 0 and all 40 are
        // kept.
        int length = Math.min(500, dataArray.size());

        // 只保留最后60个点
        int cnt = 60;
        if (length > cnt) {
            length -= cnt;
        } else {
            length = 0;
        }

        // a5 and b5 are the smoothed close prices (periods 12 and 26), and dif5 is the smoothed
        // difference (period 9); all carry over from one candle to the next.
        double a5 = 0;
        double b5 = 0;
        double dif5 = 0;
        // The loop starts at the first candle even when that candle isn't kept, so the smoothed
        // values are fully built up when the first kept index is reached.
        for (int index = 0; index < dataArray.size(); index++) {
            UPMarketKLineData item = dataArray.get(index);
            // Seeding both averages with the first close makes d5 start at 0.
            if (index == 0) {
                a5 = item.closePrice;
                b5 = item.closePrice;
            } else {
                a5 = IndicatorMath.smoothedValue(a5, item.closePrice, 12);
                b5 = IndicatorMath.smoothedValue(b5, item.closePrice, 26);
            }
            double d5 = a5 - b5;
            dif5 = IndicatorMath.smoothedValue(dif5, d5, 9);
            double dea5 = dif5;
            // The bar value is twice the gap between d5 and its smoothed value dea5.
            double macdValue5 = 2 * (d5 - dea5);
            if (index >= length) {
                points.add(new MacdValue(macdValue5, d5, dea5));
                maxValue5 = MarketUtils.maxOf(maxValue5, macdValue5, d5, dea5);
                minValue5 = MarketUtils.minOf(minValue5, macdValue5, d5, dea5);
            }
        }
        // With no kept samples the sentinels would stay, so the range is set to 0..0.
        if (points.isEmpty()) {
            maxValue5 = 0;
            minValue5 = 0;
        }
    }

    @Override
    String formatValue(float pos, int height) {
        // Maps a pixel offset from the top (0..height) back to a value. With max 2, min -1 and
        // height 300, pos 100 gives 2 - 3*100/300 = 1.
        return NumberFormatUtil.formatDecimal(maxValue5 - (maxValue5 - minValue5) * pos / height, callback.getPrecise());
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint, int width, int height) {
        if (isLegendEnabled()) {
            drawLegend(canvas, paint, width);
        }
        if (isAxisLabelEnabled()) {
            drawPriceLabels(canvas, paint, height);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        float pointWidth = getPointWidth(width);
        if (isVerticalGridEnabled()) {
            drawVerticalGrid(canvas, paint, width, height);
        }
        drawMacdBars(canvas, paint, pointWidth, height);
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // pickItem chooses the sample to describe; when it returns null, no legend is drawn.
        MacdValue item = pickItem(points, width);
        if (item == null) {
            return;
        }

        int titleItemMargin = TrendResources.getTitleItemMargin(context);
        int titleIconMargin = TrendResources.getTitleIconMargin(context);
        int titleIconRadius = TrendResources.getTitleIconRadius(context);

        int left = TrendResources.getBaseTextMargin(context);

        int[] colors = {TrendResources.getMacdColor(context), TrendResources.getDiffColor(context), TrendResources.getDeaColor(context)};
        String[] texts = {
                "MACD:" + NumberFormatUtil.formatDecimal(item.macd, callback.getPrecise()),
                "DIFF:" + NumberFormatUtil.formatDecimal(item.diff, callback.getPrecise()),
                "DEA:" + NumberFormatUtil.formatDecimal(item.dea, callback.getPrecise())
        };

        paint.setTextSize(TrendResources.getTitleTextSize(context));

        // Icons and text are drawn at negative y, above the chart origin, centred in the margin
        // that getMainViceMargin returns.
        float textY = 0.0f;
        for (int i = 0; i < colors.length; i++) {
            int centerX = left + titleIconRadius;

            String desc = texts[i];
            paint.setColor(colors[i]);
            canvas.drawCircle(centerX, -callback.getMainViceMargin() / 2, titleIconRadius, paint);

            paint.getTextBounds(desc, 0, desc.length(), MarketRects.sharedRect);
            // The baseline offset is computed once from the first text's height and reused, so all
            // three entries share one baseline.
            if (textY == 0.0f) {
                textY = (callback.getMainViceMargin() - MarketRects.sharedRect.height()) / 2;
            }
            // The cursor advances past the icon and its gap, and after the text past the measured
            // text width plus the item margin.
            left = centerX + (titleIconRadius + titleIconMargin);
            paint.setColor(TrendResources.getBaseTextColor(context));
            canvas.drawText(desc, left, -textY, paint);
            left += MarketRects.sharedRect.width() + titleItemMargin;
        }
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Positions 0, w/3, 2w/3 and w are visited, but only the two inner ones get a line,
        // dividing the width into thirds.
        float space = width / 3.0f;
        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1.0f);
        for (int index = 0; index < 4; index++) {
            float x = index * space;
            if (index > 0 && index < 3) {
                canvas.drawLine(x, 0.0f, x, height, paint);
            }
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.setColor(TrendResources.getBaseTextColor(context));
        // The height of "0" serves as the text height, so the top label's baseline sits one digit
        // height plus the margin below the top.
        paint.getTextBounds("0", 0, 1, MarketRects.sharedRect);
        int baseTextMargin = TrendResources.getBaseTextMargin(context);

        String maxText = NumberFormatUtil.formatDecimal(maxValue5, callback.getPrecise());
        canvas.drawText(maxText, baseTextMargin, MarketRects.sharedRect.height() + baseTextMargin, paint);

        String minText = NumberFormatUtil.formatDecimal(minValue5, callback.getPrecise());
        // The minimum label's baseline is the margin above the bottom edge.
        canvas.drawText(minText, baseTextMargin, height - baseTextMargin, paint);
    }

    private void drawMacdBars(Canvas canvas, Paint paint, float pointWidth, int height) {
        // Pixels per unit of value: the full range maxValue5..minValue5 spans the height.
        double scalePrice = height / (maxValue5 - minValue5);
        PointF ptDif = new PointF();
        PointF ptDea = new PointF();
        // Y of the zero level. With max 2, min -1 and height 300, the scale is 100 and zeroY is
        // 200. With a positive minimum, zeroY lands on the bottom edge, and with a negative maximum
        // on the top edge. Values are drawn relative to this base.
        double base = Math.min(Math.max(minValue5, 0), maxValue5);
        float zeroY = (float) ((maxValue5 - base) * scalePrice);
        paint.setStrokeWidth(2.0f);
        // The first bar sits at the middle of the first slot, offset by 3 px; each later bar is
        // one pointWidth further right.
        float x = (pointWidth + 6.0f) / 2.0f;
        for (int i = 0; i < points.size(); i++) {
            MacdValue item = points.get(i);
            float macdHeight = (float) ((item.macd - base) * scalePrice);
            float difHeight = (float) ((item.diff - base) * scalePrice);
            float deaHeight = (float) ((item.dea - base) * scalePrice);
            // Positive bars use the rise colour; zero or negative bars use the fall colour.
            if (item.macd > 0) {
                paint.setColor(MarketFormatter.getRiseColor(context));
            } else {
                paint.setColor(MarketFormatter.getFallColor(context));
            }
            // Each bar runs from the zero level to its value, so positive values go up and
            // negative ones go down.
            canvas.drawLine(x, zeroY, x, zeroY - macdHeight, paint);

            // DIFF and DEA are line segments from the previous sample, so the first sample only
            // records its point.
            if (i > 0) {
                paint.setColor(TrendResources.getDiffColor(context));
                canvas.drawLine(ptDif.x, ptDif.y, x, zeroY - difHeight, paint);

                paint.setColor(TrendResources.getDeaColor(context));
                canvas.drawLine(ptDea.x, ptDea.y, x, zeroY - deaHeight, paint);
            }

            // The points are stored after drawing, so the next iteration connects from this
            // sample.
            ptDif.set(x, zeroY - difHeight);
            ptDea.set(x, zeroY - deaHeight);

            x += pointWidth;
        }
    }

    /**
     * One computed sample: the bar value, the DIFF value and the DEA value.
     */
    private final class MacdValue {
        double macd;
        double diff;
        double dea;

        MacdValue(double M, double D, double A) {
            this.macd = M;
            this.diff = D;
            this.dea = A;
        }
    }

}
