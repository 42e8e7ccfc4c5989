/*
 * Turns a list of K-line bars into candle items with running moving averages, then draws them as a
 * candlestick chart with optional MA lines, grid, axis labels, a legend and per-date marker
 * bitmaps. setDataCount rebuilds the item list in markers and calls onRangeChanged, which sets
 * maxValue and minValue from the visible items. The draw methods map each price to a y pixel as
 * (maxValue - price) * getStep(height), so the range must be current before drawing. onIndexData
 * fills a date-keyed map that drawWxcpMarkers reads, and getMarkers builds the tooltip rows for a
 * touched x.
 */
package com.velrodor.market.view.chart;

import com.velrodor.market.view.chart.StepConfig.Steps;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketIndexParams;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.IndicatorMath;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketStockTrendExtraView;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * K线指标
 */
public class KLineChartView extends TrendIndicator {
    /**
     * Index data keyed by the bar's date; if two entries share a date, the later one in the list
     * replaces the earlier.
     */
    private final SparseArray<UPMarketIndexData> indexDataMap = new SparseArray<>();

    /**
     * Decoded from resources the first time a marker of that kind is drawn, then reused on every
     * later draw.
     */
    private Bitmap starBitmap;
    private Bitmap buyBitmap;
    private Bitmap sellBitmap;
    /**
     * Pixel gap between the candle's high or low and the marker bitmap; it is also the vertical
     * length of the dashed leader line.
     */
    private final int markerOffset = 23;
    /**
     * Reused for every marker; it is reset before each leader line is built.
     */
    private final Path markerPath = new Path();
    /**
     * Dashes of 6 on, 3 off, 6 on, 4 off, starting 4 pixels into that pattern.
     */
    private final PathEffect dashPathEffect = new DashPathEffect(new float[] {6, 3, 6, 4}, 4);

    /**
     * Period lengths for the four averages; each also sets the minimum 1-based bar index at which
     * that average exists.
     */
    private final Steps maPeriods;

    public KLineChartView(Context context, Host host, int id) {
        super(context, host, id);
        maPeriods = MarketIndexParams.buildIndexConfig(context, isSupported(), 0, 3, true);
    }

    @Override
    public void setDataCount(int type, List<UPMarketKLineData> data) {
        super.setDataCount(type, data);
        if (data == null) {
            return;
        }
        // If data is empty, onRangeChanged returns early and these zero values stay as the
        // range.
        maxValue = 0;
        minValue = 0;
        markers.clear();
        // result is discarded
        Math.max(0, Math.min(500, data.size()) - 60);
        List<Double> closePrices = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            UPMarketKLineData itemData = data.get(i);
            closePrices.add(itemData.closePrice);
            KLineItem item;
            if (i == 0) {
                item = buildItem(itemData, itemData.openPrice, closePrices);
            } else {
                item = buildItem(itemData, data.get(i - 1).closePrice, closePrices);
            }
            markers.add(item);
        }
        onRangeChanged();
    }

    @Override
    void onRangeChanged() {
        if (markers.isEmpty()) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int start = getStartIndex();
        int count = getVisibleCount();
        for (int i = start; i < count; i++) {
            KLineItem item = (KLineItem) markers.get(i);
            maxValue = Math.max(maxValue, item.highPrice);
            minValue = Math.min(minValue, item.lowPrice);

            // An average is only included once the bar index reaches its period, because before
            // that the field is still 0 and would pull minValue down to zero.
            if (isMaEnabled()) {
                if (item.index >= maPeriods.step5) {
                    maxValue = Math.max(maxValue, item.ma5);
                    minValue = Math.min(minValue, item.ma5);
                }
                if (item.index >= maPeriods.step10) {
                    maxValue = Math.max(maxValue, item.ma10);
                    minValue = Math.min(minValue, item.ma10);
                }
                if (item.index >= maPeriods.step20) {
                    maxValue = Math.max(maxValue, item.ma20);
                    minValue = Math.min(minValue, item.ma20);
                }
                if (item.index >= maPeriods.step60) {
                    maxValue = Math.max(maxValue, item.ma60);
                    minValue = Math.min(minValue, item.ma60);
                }
            }
        }
    }

    /**
     * The guard index >= step ensures closePrices holds at least that many closes before the
     * average is taken. With step5 = 5, the fifth bar (index 5) is the first to get ma5; bars 1 to
     * 4 keep ma5 = 0.
     */
    private KLineItem buildItem(UPMarketKLineData itemData, double prevClosePrice, List<Double> closePrices) {
        KLineItem item = new KLineItem();
        item.index = closePrices.size();
        item.date = itemData.date;
        item.minutes = itemData.minutes;
        item.openPrice = itemData.openPrice;
        item.closePrice = itemData.closePrice;
        item.prevClosePrice = prevClosePrice;
        item.highPrice = itemData.highPrice;
        item.lowPrice = itemData.lowPrice;

        if (isMaEnabled()) {
            if (item.index >= maPeriods.step5) {
                item.ma5 = IndicatorMath.averageLast(closePrices, maPeriods.step5);
            }
            if (item.index >= maPeriods.step10) {
                item.ma10 = IndicatorMath.averageLast(closePrices, maPeriods.step10);
            }
            if (item.index >= maPeriods.step20) {
                item.ma20 = IndicatorMath.averageLast(closePrices, maPeriods.step20);
            }
            if (item.index >= maPeriods.step60) {
                item.ma60 = IndicatorMath.averageLast(closePrices, maPeriods.step60);
            }
        }
        return item;
    }

    /**
     * A dataCount of 1, 2 or 3 shows only the date; any other value also shows the time of day.
     */
    private String formatTime(int date, short minutes) {
        if (dataCount != 1
                && dataCount != 2
                && dataCount != 3) {
            return MarketFormatter.formatDateTime(date, minutes);
        } else {
            return MarketFormatter.formatDate(date);
        }
    }

    @Override
    public void onIndexData(List<UPMarketIndexData> indexData) {
        super.onIndexData(indexData);
        if (indexData == null) {
            return;
        }
        indexDataMap.clear();
        for (UPMarketIndexData indexItem : indexData) {
            indexDataMap.put(indexItem.date, indexItem);
        }
        onRangeChanged();
    }

    @Override
    public List<MarketStockTrendExtraView.TrendItem> getMarkers(int x) {
        KLineItem item = (KLineItem) pickItem(markers, x);
        if (item == null) {
            return null;
        }
        double changeValue = item.closePrice - item.prevClosePrice;
        double changeRatio = item.prevClosePrice != 0 ? (changeValue / item.prevClosePrice) : 0.0;
        int change = MarketFormatter.getChangeColor(context, changeValue);

        List<MarketStockTrendExtraView.TrendItem> trendItems = new ArrayList<>();
        trendItems.add(new MarketStockTrendExtraView.TrendItem(null, formatTime(item.date, item.minutes), 0));
        trendItems.add(new MarketStockTrendExtraView.TrendItem(null, NumberFormatUtil.formatNumber(item.closePrice, callback.getPrecise()).concat("  ").concat(NumberFormatUtil.formatPercent(changeRatio, true)), change));
        trendItems.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_open_price), NumberFormatUtil.formatNumber(item.openPrice, callback.getPrecise()), MarketFormatter.getChangeColor(context, item.openPrice, item.prevClosePrice)));
        trendItems.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_high_price), NumberFormatUtil.formatNumber(item.highPrice, callback.getPrecise()), MarketFormatter.getChangeColor(context, item.highPrice, item.prevClosePrice)));
        trendItems.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_low_price), NumberFormatUtil.formatNumber(item.lowPrice, callback.getPrecise()), MarketFormatter.getChangeColor(context, item.lowPrice, item.prevClosePrice)));
        return trendItems;
    }

    @Override
    String formatValue(float y, int height) {
        return NumberFormatUtil.formatNumber(maxValue - ((maxValue - minValue) * y / height), callback.getPrecise());
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint, int width, int height) {
        if (isTitleVisible()) {
            drawMaLegend(canvas, paint, width);
        }
        if (isDateAxisVisible()) {
            drawDateLabels(canvas, paint, width, height);
        }
        if (isPriceAxisVisible()) {
            drawPriceLabels(canvas, paint, height);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        float pointWidth = getPointWidth(width);
        if (isVerticalGridVisible()) {
            drawVerticalGrid(canvas, paint, width, height);
        }
        if (isHorizontalGridVisible()) {
            drawHorizontalGrid(canvas, paint, width, height);
        }
        drawCandles(canvas, paint, pointWidth, height);
        if (isMaEnabled()) {
            drawMaLines(canvas, paint, pointWidth, height);
        }
        if (isWxcpVisible()) {
            drawWxcpMarkers(canvas, paint, pointWidth, width, height);
        }
    }

    /**
     * Shows the averages of the item pickItem returns for x = width. An average reads "--" until
     * the bar index reaches 5, 10, 20 or 60. x advances left to right in titleMargin. "MA" has
     * color 0, so it gets no dot and is followed by an 18 px gap. Each other entry moves x by the
     * icon radius to the dot's center, draws the dot, then moves past it by the radius plus
     * titleIconMargin.
     */
    private void drawMaLegend(Canvas canvas, Paint paint, int width) {
        KLineItem item = (KLineItem) pickItem(markers, width);
        if (item == null) {
            return;
        }
        int titleItemMargin = TrendResources.getTitleItemMargin(context);
        int titleIconMargin = TrendResources.getTitleIconMargin(context);
        int titleIconRadius = TrendResources.getTitleIconRadius(context);
        int titleMargin = TrendResources.getBaseTextMargin(context);
        int[] color = new int[] {0, TrendResources.getMa1Color(context), TrendResources.getMa2Color(context), TrendResources.getMa3Color(context), TrendResources.getMa4Color(context)};
        String[] title = new String[] {"MA", "5:" + (item.index < 5 ? "--" : NumberFormatUtil.formatNumber(item.ma5, callback.getPrecise())), "10:" + (item.index < 10 ? "--" : NumberFormatUtil.formatNumber(item.ma10, callback.getPrecise())), "20:" + (item.index < 20 ? "--" : NumberFormatUtil.formatNumber(item.ma20, callback.getPrecise())), "60:" + (item.index < 60 ? "--" : NumberFormatUtil.formatNumber(item.ma60, callback.getPrecise()))};
        // Example: "60:12345.67" has 11 characters, so the smaller text size is used unless a
        // touch is active.
        boolean hasLongString = !callback.isTouchActive() && title[title.length - 1].length() > 9;
        if (hasLongString) {
            paint.setTextSize(TrendResources.getTitleSmallTextSize(context));
        } else {
            paint.setTextSize(TrendResources.getTitleTextSize(context));
        }
        float textOffsetY = 0;
        for (int i = 0; i < color.length; i++) {
            if (color[i] != 0) {
                titleMargin += titleIconRadius;
                paint.setColor(color[i]);
                canvas.drawCircle(titleMargin, -callback.getMainMarginTop() / 2, titleIconRadius, paint);
            }
            String text = title[i];
            paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);
            // The offset is measured once, from the first title, so every entry shares one
            // baseline. Example: a top margin of 40 and text height 20 give (40 - 20 + 4) / 2 =
            // 12, a baseline at y = -12, inside the margin above the chart.
            if (textOffsetY == 0) {
                textOffsetY = (callback.getMainMarginTop() - MarketRects.sharedRect.height() + 4) / 2;
            }
            if (color[i] != 0) {
                titleMargin = titleMargin + titleIconRadius + titleIconMargin;
            }
            paint.setColor(TrendResources.getBaseTextColor(context));
            canvas.drawText(text, titleMargin, -textOffsetY, paint);
            if (i == 0) {
                titleMargin += MarketRects.sharedRect.width() + 18;
            } else {
                titleMargin += MarketRects.sharedRect.width() + titleItemMargin;
            }
        }
    }

    /**
     * Splits the width into 3 columns and draws only the 2 inner lines at width/3 and 2·width/3;
     * the outer edges are skipped.
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        float step = (float) width / 3;
        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3 + 1; i++) {
            float x = i * step;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    /**
     * Uses the first and last items of the whole list, not of the visible range. The last label is
     * measured so it can end flush with the right edge. Its height also centers both baselines in
     * the gap of getMainViceMargin() below the chart.
     */
    private void drawDateLabels(Canvas canvas, Paint paint, int width, int height) {
        if (markers.isEmpty()) {
            return;
        }
        KLineItem firstItem = (KLineItem) markers.get(0);
        KLineItem lastItem = (KLineItem) markers.get(markers.size() - 1);
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.setColor(TrendResources.getAxisTextColor(context));
        String firstText = formatTime(firstItem.date, firstItem.minutes);
        String lastText = formatTime(lastItem.date, lastItem.minutes);
        paint.getTextBounds(lastText, 0, lastText.length(), MarketRects.sharedRect);
        float y = height + (callback.getMainViceMargin() + MarketRects.sharedRect.height()) / 2;
        canvas.drawText(firstText, 0, y, paint);
        canvas.drawText(lastText, width - MarketRects.sharedRect.width(), y, paint);
    }

    /**
     * Draws a single horizontal line at height/2; the top and bottom edges are skipped.
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        float step = (float) height / 2;
        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 2 + 1; i++) {
            float y = i * step;
            if (i > 0 && i < 2) {
                canvas.drawLine(0, y, width, y, paint);
            }
        }
    }

    /**
     * The height of "0" sets the text height. The maximum is drawn at the top left in the rise
     * color, and the minimum at the bottom left in the fall color. height / 2 * 2 is float math,
     * so it equals height.
     */
    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.getTextBounds("0", 0, 1, MarketRects.sharedRect);
        int margin = TrendResources.getBaseTextMargin(context);
        paint.setColor(MarketFormatter.getRiseColor(context));
        String maxValueText = NumberFormatUtil.formatNumber(maxValue, callback.getPrecise());
        canvas.drawText(maxValueText, margin, margin + MarketRects.sharedRect.height(), paint);
        paint.setColor(MarketFormatter.getFallColor(context));
        String minValueText = NumberFormatUtil.formatNumber(minValue, callback.getPrecise());
        canvas.drawText(minValueText, margin, (float) height / 2 * 2 - margin, paint);
    }

    /**
     * Each slot is pointWidth wide. The body spans from startX + barWidth to startX + pointWidth,
     * and the wick sits at barMargin, the middle of that span. Example: pointWidth 10 and barWidth
     * 2 give a body from 2 to 10 and a wick at 6. values is cleared and refilled with each visible
     * candle's wick x on every draw.
     */
    private void drawCandles(Canvas canvas, Paint paint, float pointWidth, int height) {
        double baseValue = getStep(height);
        RectF rect = new RectF();
        float barWidth = getBarWidth();
        float barMargin = (pointWidth + barWidth) / 2;
        float startX = 0;
        paint.setStrokeWidth(2);
        values.clear();
        int start = getStartIndex();
        int count = getVisibleCount();
        for (int i = start; i < count; i++) {
            KLineItem item = (KLineItem) markers.get(i);
            float top = (float) ((maxValue - Math.max(item.openPrice, item.closePrice)) * baseValue);
            float bottom = (float) ((maxValue - Math.min(item.openPrice, item.closePrice)) * baseValue);
            float high = (float) ((maxValue - item.highPrice) * baseValue);
            float low = (float) ((maxValue - item.lowPrice) * baseValue);
            paint.setColor(MarketFormatter.getChangeColor(context, item.closePrice, item.openPrice));
            // A body under 2 px tall would be hard to see as a rectangle, so it is drawn as a line
            // across the slot instead.
            if (bottom - top < 2) {
                canvas.drawLine(startX + barWidth, top, startX + pointWidth, bottom, paint);
            } else {
                // Falling candles (open above close) are filled; rising and flat ones are
                // outlined. The style goes back to FILL afterward so later drawing is not left in
                // stroke mode.
                if (item.openPrice > item.closePrice) {
                    rect.set(startX + barWidth, top, startX + pointWidth, bottom);
                    canvas.drawRect(rect, paint);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    rect.set(startX + barWidth, top, startX + pointWidth, bottom);
                    canvas.drawRect(rect, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
            // The upper wick is drawn only when the high rises above the body top.
            if (item.highPrice > Math.max(item.openPrice, item.closePrice)) {
                canvas.drawLine(startX + barMargin, high, startX + barMargin, top, paint);
            }
            if (minValue < item.closePrice) {
                canvas.drawLine(startX + barMargin, bottom, startX + barMargin, low, paint);
            }
            values.add(startX + barMargin);
            startX += pointWidth;
        }
    }

    private void drawMaLines(Canvas canvas, Paint paint, float pointWidth, int height) {
        double baseValue = getStep(height);
        PointF line5Point = new PointF();
        PointF line10Point = new PointF();
        PointF line20Point = new PointF();
        PointF line60Point = new PointF();

        // Points start at the candle's wick x, so the lines pass through the candle centers.
        float startX = (pointWidth + getBarWidth()) / 2;
        paint.setStrokeWidth(3);
        int start = getStartIndex();
        int count = getVisibleCount();
        for (int i = start; i < count; i++) {
            KLineItem item = (KLineItem) markers.get(i);
            float line5Y = (float) ((maxValue - item.ma5) * baseValue);
            float line10Y = (float) ((maxValue - item.ma10) * baseValue);
            float line20Y = (float) ((maxValue - item.ma20) * baseValue);
            float line60Y = (float) ((maxValue - item.ma60) * baseValue);
            // A segment links the previous point to this one. It is drawn only from the second
            // visible item on, and only when index > step, so both ends have a computed average.
            // Example: with step5 = 5, bar 6 is the first to connect, back to bar 5.
            if (i > start) {
                if (item.index > maPeriods.step5) {
                    paint.setColor(TrendResources.getMa1Color(context));
                    canvas.drawLine(line5Point.x, line5Point.y, startX, line5Y, paint);
                }
                if (item.index > maPeriods.step10) {
                    paint.setColor(TrendResources.getMa2Color(context));
                    canvas.drawLine(line10Point.x, line10Point.y, startX, line10Y, paint);
                }
                if (item.index > maPeriods.step20) {
                    paint.setColor(TrendResources.getMa3Color(context));
                    canvas.drawLine(line20Point.x, line20Point.y, startX, line20Y, paint);
                }
                if (item.index > maPeriods.step60) {
                    paint.setColor(TrendResources.getMa4Color(context));
                    canvas.drawLine(line60Point.x, line60Point.y, startX, line60Y, paint);
                }
            }
            // Points are updated even when no segment was drawn, so the next item links to this
            // one.
            line5Point.set(startX, line5Y);
            line10Point.set(startX, line10Y);
            line20Point.set(startX, line20Y);
            line60Point.set(startX, line60Y);
            startX += pointWidth;
        }
    }

    /**
     * Marker priority per date is star, then buy, then sell. Star and buy share one paint color
     * and sell uses another. Dates with none of these are skipped.
     */
    private void drawWxcpMarkers(Canvas canvas, Paint paint, float pointWidth, int width, int height) {
        double baseValue = getStep(height);
        float barWidth = getBarWidth();
        float barMargin = (pointWidth + barWidth) / 2;
        paint.setStrokeWidth(3);
        int start = getStartIndex();
        int count = getVisibleCount();
        for (int i = start; i < count; i++) {
            KLineItem item = (KLineItem) markers.get(i);
            UPMarketIndexData indexData = indexDataMap.get(item.date);
            if (indexData == null || indexData.wxcp == null) {
                continue;
            }
            // Uses the same slot math as drawCandles, so the marker lines up with the candle's
            // wick.
            float centerX = (i - start) * pointWidth + barMargin;
            float high = (float) ((maxValue - item.highPrice) * baseValue);
            float low = (float) ((maxValue - item.lowPrice) * baseValue);

            final Bitmap bitmap;
            if (indexData.wxcp.starLevel > 0) {
                paint.setColor(Color.parseColor("#F18308"));
                if (starBitmap == null) {
                    starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_market_stock_wxcp_star);
                }
                bitmap = starBitmap;
            } else if (indexData.wxcp.hasB) {
                paint.setColor(Color.parseColor("#F18308"));
                if (buyBitmap == null) {
                    buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_market_stock_wxcp_buy);
                }
                bitmap = buyBitmap;
            } else if (indexData.wxcp.hasS) {
                paint.setColor(Color.parseColor("#426DD0"));
                if (sellBitmap == null) {
                    sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_market_stock_wxcp_sell);
                }
                bitmap = sellBitmap;
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                continue;
            }
            // Integer division halves the bitmap width, so an odd width of 31 gives 15. The x is
            // clamped so the bitmap stays within 0..width.
            float bitmapX = centerX - bitmap.getWidth() / 2;
            if (bitmapX < 0) {
                bitmapX = 0f;
            } else if (bitmapX + bitmap.getWidth() > width) {
                bitmapX = width - bitmap.getWidth();
            }
            // below the candle when it fits there, unless a sell marker also fits above
            boolean isLineTop = !(height - low < markerOffset + bitmap.getHeight()) && (high < markerOffset + bitmap.getHeight() || !indexData.wxcp.hasS);
            // Example: with height 400, low 380, offset 23 and a 30 px bitmap, 400 - 380 = 20 is
            // under 53, so the marker goes above at high - 23 - 30.
            if (isLineTop) {
                canvas.drawBitmap(bitmap, bitmapX, low + markerOffset, paint);
            } else {
                canvas.drawBitmap(bitmap, bitmapX, high - markerOffset - bitmap.getHeight(), paint);
            }
            // The dashed leader runs from the candle's low or high to the middle of the bitmap's
            // near edge. It slants when clamping moved the bitmap sideways.
            markerPath.reset();
            if (isLineTop) {
                markerPath.moveTo(centerX, low);
                markerPath.lineTo(bitmapX + bitmap.getWidth() / 2, low + markerOffset);
            } else {
                markerPath.moveTo(centerX, high);
                markerPath.lineTo(bitmapX + bitmap.getWidth() / 2, high - markerOffset);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashPathEffect);
            canvas.drawPath(markerPath, paint);
            // Path effect and style are reset so candles and lines drawn later with this paint
            // stay solid and filled.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * One candle's prices and averages, built once in buildItem and read by both range and drawing
     * code.
     */
    final class KLineItem {
        /**
         * 1-based position in the source list; the first bar is 1.
         */
        int index;

        int date;
        short minutes;

        double openPrice;
        double closePrice;
        /**
         * Close of the bar before this one, or this bar's own open for the first bar. Change
         * colors and percentages in getMarkers are measured against it.
         */
        double prevClosePrice;
        double highPrice;
        double lowPrice;

        /**
         * Each average stays 0 until index reaches its period in maPeriods.
         */
        double ma5;
        double ma10;
        double ma20;
        double ma60;
    }
}
