/*
 * Builds and draws a DDX indicator panel. onDdeData turns each DDE record into a net big-order
 * flow scaled by the previous close, adds window values over that series, and stores the newest
 * points together with their overall range. drawIndicator paints the legend and the max/min axis
 * labels. drawOverlay paints grid lines and then the bars and three moving lines, placing them
 * with the range that onDdeData computed. formatValue reverses the same vertical mapping, so
 * drawing and value lookup both use whatever onDdeData last stored.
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
 * DDX图
 *
 */
public final class DdxChart extends TrendIndicator {
    /**
     * Points from the latest onDdeData call, oldest first; list order is the left-to-right slot
     * order that drawBars uses.
     */
    private final ArrayList<DdxEntry> entries = new ArrayList<>();
    /**
     * Largest and smallest of every stored DDX, DDX5, DDX10 and DDX60 value; together they set the
     * vertical scale for bars, lines, axis labels and formatValue.
     */
    private double maxValue2;
    private double minValue2;

    public DdxChart(Context context, Host callback, int flag) {
        super(context, callback, flag);
    }

    /**
     * Recomputes entries and range from the whole list. A null list or a zero previous close
     * returns right after the superclass call without touching stored points, so the previous data
     * stays drawn. A record whose volItem is null is skipped and feeds nothing into the windows.
     */
    @Override
    public void onDdeData(List<UPMarketDDEData> data, double preClose) {
        super.onDdeData(data, preClose);
        if (data != null) {
            if (preClose == 0) return;
            // Sentinel bounds: the first stored point replaces both, and if no point is stored
            // they stay at these extremes.
            maxValue2 = -Double.MAX_VALUE;
            minValue2 = Double.MAX_VALUE;
            entries.clear();
            // only the last 60 of at most 500 points are kept
            final int N = Math.max(0, Math.min(500, data.size()) - 60);
            // tmpValues keeps every raw DDX in order and values60 the matching 60-wide result;
            // both keep every value because the window calls index into them at their last
            // position.
            ArrayList<Double> tmpValues = new ArrayList<>();
            ArrayList<Double> values60 = new ArrayList<>();
            for (int i = 0, size = data.size(); i < size; i++) {
                UPMarketDDEData originItem = data.get(i);
                if (originItem.volItem != null) {
                    // Super plus big inflow minus super plus big outflow, times 100 over the
                    // previous close. Example: in 300+200, out 100+50, preClose 10 gives
                    // 100*350/10 = 3500.
                    double ddx = 100.0 * (originItem.volItem.superIn + originItem.volItem.bigIn - originItem.volItem.superOut - originItem.volItem.bigOut) / preClose;
                    tmpValues.add(ddx);
                    // Window of 60 ending at the newest raw value; the legend and the third line
                    // show this result as DDX60.
                    double value60 = IndicatorMath.sumWindow(tmpValues, tmpValues.size() - 1, 60);
                    values60.add(value60);
                    if (i >= N) {
                        // The 5 and 10 windows run over values60, not over the raw DDX, so DDX5
                        // and DDX10 smooth the DDX60 series.
                        double valueX = IndicatorMath.averageWindow(values60, values60.size() - 1, 5);
                        double valueY = IndicatorMath.averageWindow(values60, values60.size() - 1, 10);
                        entries.add(new DdxEntry(ddx, valueX, valueY, value60));
                        // The range spans all four series, so every bar and line point fits
                        // between the top and bottom of the panel.
                        maxValue2 = MarketUtils.maxOf(maxValue2, ddx, valueX, valueY, value60);
                        minValue2 = MarketUtils.minOf(minValue2, ddx, valueX, valueY, value60);
                    }
                }
            }
        }
    }

    @Override
    String formatValue(float value, int height) {
        // Inverse of the drawing scale, where 0 maps to max and height to min. Example: max 8, min
        // -2, height 100 and value 20 give 8 - 10*20/100 = 6.
        double v = maxValue2 - (maxValue2 - minValue2) * value / height;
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
        // The grid is drawn first so the bars and lines paint over it.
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
        // pickItem returns the point the legend shows for this width, or null, in which case no
        // legend is drawn.
        DdxEntry entry = pickItem(entries, width);
        if (entry == null) {
            return;
        }
        int itemMargin = TrendResources.getTitleItemMargin(context);
        int titleIconMargin = TrendResources.getTitleIconMargin(context);
        int titleIconRadius = TrendResources.getTitleIconRadius(context);
        int currentX = TrendResources.getBaseTextMargin(context);
        // Colors 2 to 4 are the same ones drawBars uses for the DDX5, DDX10 and DDX60 lines, so
        // each legend dot matches its line.
        int[] colors = new int[]{
                TrendResources.getDd1Color(context),
                TrendResources.getDd2Color(context),
                TrendResources.getDd3Color(context),
                TrendResources.getDd4Color(context)
        };
        String[] texts = new String[]{
                "DDX:" + NumberFormatUtil.formatNumber(entry.value, callback.getPrecise()),
                "DDX5:" + NumberFormatUtil.formatNumber(entry.avg5, callback.getPrecise()),
                "DDX10:" + NumberFormatUtil.formatNumber(entry.avg10, callback.getPrecise()),
                "DDX60:" + NumberFormatUtil.formatNumber(entry.avg60, callback.getPrecise())
        };
        paint.setTextSize(TrendResources.getTitleTextSize(context));
        // Set once from the first label's height and reused, so all labels share one baseline
        // centred in the margin above the panel; the y values are negative because that margin
        // lies above the origin.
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
            // sharedRect is overwritten by every getTextBounds call, so this text's width must be
            // read before the next label is measured.
            currentX = textX + MarketRects.sharedRect.width() + itemMargin;
        }
    }

    /**
     * 绘制指标网格
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // The width is split into thirds, and vertical lines are drawn at the two inner
        // boundaries. Example: width 300 gives lines at x 100 and 200, while i 0 and 3 are the
        // edges and are skipped.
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
        // The height of a digit drops the max label's baseline so its top sits one margin below
        // the panel top; the min label's baseline sits one margin above the bottom.
        paint.getTextBounds("0", 0, 1, MarketRects.sharedRect);
        int margin = TrendResources.getBaseTextMargin(context);
        canvas.drawText(NumberFormatUtil.formatNumber(maxValue2, callback.getPrecise()), margin, margin + MarketRects.sharedRect.height(), paint);
        canvas.drawText(NumberFormatUtil.formatNumber(minValue2, callback.getPrecise()), margin, height - margin, paint);
    }

    /**
     * 绘制DDX值
     */
    private void drawBars(Canvas canvas, Paint paint, float scaledWidth, int height) {
        // Pixels per value unit. Each y below is zeroY minus (value - base) times this, which
        // works out to (max - value) times this.
        double proportionY = height / (maxValue2 - minValue2);
        RectF rect = new RectF();
        PointF ddxX = new PointF();
        PointF ddxY = new PointF();
        PointF ddxZ = new PointF();
        // This is the y of value zero, clamped to the range minimum when min is above zero and to
        // the range maximum when max is below zero. Values are drawn relative to this base.
        // Example: max 8, min -2, height 100 gives 10 px per unit and zeroY 80.
        double base = Math.min(Math.max(minValue2, 0), maxValue2);
        float zeroY = (float) ((maxValue2 - base) * proportionY);
        // Bars span x+6 to x+scaledWidth, so their center is x + (scaledWidth+6)/2, and the line
        // points are placed there.
        float offsetX = (scaledWidth + 6.0f) / 2;
        paint.setStrokeWidth(2.0f);
        float x = -1;
        for (int i = 0, size = entries.size(); i < size; i++) {
            DdxEntry entry = entries.get(i);
            float ddxValue = (float) ((entry.value - base) * proportionY);
            float ddxValueX = (float) ((entry.avg5 - base) * proportionY);
            float ddxValueY = (float) ((entry.avg10 - base) * proportionY);
            float ddxValueZ = (float) ((entry.avg60 - base) * proportionY);
            // Positive bars are hollow outlines in the rise color, and the style is then set back
            // to FILL so later shapes are not outlined. With the example scale, value 3 gives 30
            // px and a top at y 50.
            if (entry.value > 0) {
                paint.setColor(MarketFormatter.getRiseColor(context));
                paint.setStyle(Paint.Style.STROKE);
                rect.set(x + 6.0f, zeroY, x + scaledWidth, zeroY - ddxValue);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (entry.value < 0) {
                paint.setColor(MarketFormatter.getFallColor(context));
                rect.set(x + 6.0f, zeroY, x + scaledWidth, zeroY - ddxValue);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(MarketFormatter.getEqualColor(context));
                canvas.drawLine(x + 6.0f, zeroY, x + scaledWidth, zeroY, paint);
            }
            // A line segment needs a previous point, so the first entry only records its
            // positions.
            if (i > 0) {
                paint.setColor(TrendResources.getDd2Color(context));
                canvas.drawLine(ddxX.x, ddxX.y, x + offsetX, zeroY - ddxValueX, paint);
                paint.setColor(TrendResources.getDd3Color(context));
                canvas.drawLine(ddxY.x, ddxY.y, x + offsetX, zeroY - ddxValueY, paint);
                paint.setColor(TrendResources.getDd4Color(context));
                canvas.drawLine(ddxZ.x, ddxZ.y, x + offsetX, zeroY - ddxValueZ, paint);
            }
            // These become the start points of the next entry's segments.
            ddxX.set(x + offsetX, zeroY - ddxValueX);
            ddxY.set(x + offsetX, zeroY - ddxValueY);
            ddxZ.set(x + offsetX, zeroY - ddxValueZ);
            x += scaledWidth;
        }
    }

    /**
     * One stored point: value is the raw DDX, avg5 and avg10 are the windows over DDX60, and avg60
     * is the 60-wide window over raw DDX, as built in onDdeData.
     */
    private final class DdxEntry {
        double value;
        double avg5;
        double avg10;
        double avg60;

        DdxEntry(double value, double avg5, double avg10, double avg60) {
            this.value = value;
            this.avg5 = avg5;
            this.avg10 = avg10;
            this.avg60 = avg60;
        }
    }
}
