/*
 * Draws the volume panel under a candlestick chart: one bar per candle, filled for falling candles
 * and outlined for rising ones, with 5- and 10-period moving-average lines of volume, a legend, a
 * peak label and a fixed three-column grid. setDataCount keeps a running list of volumes so each
 * kept KLineVolumeItem carries averages over the candles up to it, and it records maxVolume over
 * volumes and both averages. formatValue and every draw method scale against maxVolume, so
 * setDataCount must run before drawing. drawOverlay draws bars before MA lines so the lines sit on
 * top.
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
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * K线的成交量(附图)
 */
public final class VolumeChart extends TrendIndicator {
    /**
     * Only the kept tail of the candles, in order; item i is drawn at x based on i * point width.
     */
    private final ArrayList<KLineVolumeItem> items = new ArrayList<>();
    /**
     * Peak of the kept items' volumes and both averages, so bars and MA lines both fit the panel
     * height.
     */
    private long maxVolume;

    public VolumeChart(Context context, Host host, int flag) {
        super(context, host, flag);
    }

    @Override
    public void setDataCount(int fq, List<UPMarketKLineData> items) {
        super.setDataCount(fq, items);
        // On null input the superclass is still updated, but the old items and maxVolume stay in
        // place.
        if (items == null) {
            return;
        }

        maxVolume = 0;
        this.items.clear();

        int length = Math.min(500, items.size());
        // Holds every volume from index 0 up to the current candle, so averages for kept items
        // also use candles that are not drawn.
        ArrayList<Double> vals = new ArrayList<Double>();
        // only the last 60 entries of the first 500 (and any beyond) are kept for drawing
        int from = Math.max(0, length - 60);
        for (int i = 0; i < items.size(); i++) {
            UPMarketKLineData data = items.get(i);
            vals.add((double) data.dealVol);
            if (i >= from) {
                KLineVolumeItem item;
                // The first candle has no predecessor, so its own open price stands in as the
                // previous close for colouring.
                if (i == 0) {
                    item = buildItem(data, data.openPrice, vals);
                } else {
                    UPMarketKLineData prevData = items.get(i - 1);
                    item = buildItem(data, prevData.closePrice, vals);
                }

                // Including both averages keeps the MA lines inside the panel even when an average
                // exceeds every kept bar.
                maxVolume = (long) MarketUtils.maxOf(maxVolume, new double[]{data.dealVol, item.ma5Volume, item.ma10Volume});
                this.items.add(item);
            }
        }
    }

    @Override
    String formatValue(float y, int height) {
        return NumberFormatUtil.formatNumber(maxVolume * (1 - y / height));
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint, int width, int height) {
        if (isTitleEnabled()) {
            drawLegend(canvas, paint, width);
        }
        if (isAxisTextEnabled()) {
            drawVolumeLabel(canvas, paint);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        float itemWidth = getPointWidth(width);
        if (isGridEnabled()) {
            drawGrid(canvas, paint, width, height);
        }
        drawVolumeBars(canvas, paint, itemWidth, height);
        if (isLineEnabled()) {
            drawMaLines(canvas, paint, itemWidth, height);
        }
    }

    private KLineVolumeItem buildItem(UPMarketKLineData data, double preClosePrice, List<Double> vals) {
        KLineVolumeItem item = new KLineVolumeItem();
        // Number of candles up to and including this one; it decides which averages are valid and
        // whether the legend shows "--".
        item.sampleCount = vals.size();
        if (item.sampleCount >= 5) {
            // Averages the 5 values starting at index size - 5, the window ending at this candle;
            // with 7 samples that is indexes 2 to 6. Below 5 samples the average stays 0. The
            // result is truncated to long.
            item.ma5Volume = (long) (IndicatorMath.averageFrom(vals, vals.size() - 5, 5));
        }
        if (item.sampleCount >= 10) {
            item.ma10Volume = (long) (IndicatorMath.averageFrom(vals, vals.size() - 10, 10));
        }
        item.dealVol = data.dealVol;
        item.openPrice = data.openPrice;
        item.closePrice = data.closePrice;
        item.prevClosePrice = preClosePrice;

        return item;
    }

    /**
     * Writes four entries left to right: volume, the "MA" label, then the 5- and 10-period
     * averages, the last two each preceded by a coloured dot.
     */
    private void drawLegend(Canvas canvas, Paint paint, int x) {
        KLineVolumeItem item = pickItem(items, x);
        if (item == null) {
            return;
        }

        int itemSpace = TrendResources.getTitleItemMargin(context);
        int iconMargin = TrendResources.getTitleIconMargin(context);
        int radius = TrendResources.getTitleIconRadius(context);
        int xOffset = TrendResources.getBaseTextMargin(context);

        // A colour of 0 means the entry has no dot.
        int[] colors = {0, 0, TrendResources.getMa1Color(context), TrendResources.getMa2Color(context)};
        String[] texts = {context.getString(R.string.market_stock_deal_vol_title, NumberFormatUtil.formatNumber(item.dealVol)),
                "MA",
                "5:" + (item.sampleCount < 5 ? "--" : NumberFormatUtil.formatNumber(item.ma5Volume)),
                "10:" + (item.sampleCount < 10 ? "--" : NumberFormatUtil.formatNumber(item.ma10Volume))};

        paint.setTextSize(TrendResources.getTitleTextSize(context));
        float baseLine = 0;

        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != 0) {
                // Moves to the dot's centre, so the circle starts at the previous xOffset; the
                // dot's vertical centre is halfway up the main/vice margin above the panel.
                xOffset += radius;
                paint.setColor(colors[i]);
                canvas.drawCircle(xOffset, -callback.getMainViceMargin() / 2, radius, paint);
            }

            String text = texts[i];
            paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);
            if (baseLine == 0) {
                // Computed once from the first text so every entry shares a baseline; with a
                // margin of 40 and a text height of 20 it is (40 - 20 + 8) / 2 = 14, drawn at y =
                // -14.
                baseLine = (callback.getMainViceMargin() - MarketRects.sharedRect.height() + 8) / 2;
            }
            if (colors[i] != 0) {
                // Moves past the dot's right half plus the icon margin, so the text starts
                // iconMargin to the right of the dot.
                xOffset += (radius + iconMargin);
            }
            paint.setColor(TrendResources.getBaseTextColor(context));
            canvas.drawText(text, xOffset, -baseLine, paint);
            // After the "MA" label a fixed 18-pixel gap is used instead of the item margin,
            // keeping it closer to the average values that follow.
            xOffset += (i == 1 ? MarketRects.sharedRect.width() + 18 : MarketRects.sharedRect.width() + itemSpace);
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Always three columns; with width 300 the inner lines fall at x = 100 and x = 200, and
        // neither edge gets a line.
        int mx = 3;
        float stepWidth = width * 1f / mx;

        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1f);

        for (int i = 0; i < mx + 1; i++) {
            float x = i * stepWidth;
            if (i > 0 && i < mx) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawVolumeLabel(Canvas canvas, Paint paint) {
        String text = NumberFormatUtil.formatNumber(maxVolume);

        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.setColor(TrendResources.getBaseTextColor(context));
        paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);

        int textMargin = TrendResources.getBaseTextMargin(context);
        // Adding the text height to the margin puts the top of the label about one margin below
        // the panel's top edge.
        int x = textMargin, y = textMargin + MarketRects.sharedRect.height();
        canvas.drawText(text, x, y, paint);
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int height) {
        RectF rect = new RectF();
        // Starting at -1 with a left offset of 6 makes each bar span x + 6 to x + itemWidth, which
        // leaves a gap between neighbouring bars.
        float x = -1;
        paint.setStrokeWidth(2f);
        for (int i = 0; i < items.size(); i++) {
            KLineVolumeItem item = items.get(i);
            // Zero-volume candles draw nothing, but x still advances, so later bars stay aligned
            // with their candles.
            if (item.dealVol > 0) {
                float rectHeight = (float) (height * item.dealVol) / maxVolume;
                // A candle counts as falling if it closed below its open, or closed flat and below
                // the previous close; all other candles count as rising.
                if (item.openPrice > item.closePrice || (item.openPrice == item.closePrice && item.closePrice < item.prevClosePrice)) {
                    paint.setColor(MarketFormatter.getFallColor(context));
                    rect.set(x + 6, height - rectHeight, x + itemWidth, height);
                    canvas.drawRect(rect, paint);
                } else {
                    paint.setColor(MarketFormatter.getRiseColor(context));
                    paint.setStyle(Paint.Style.STROKE);
                    rect.set(x + 6, height - rectHeight, x + itemWidth, height);
                    canvas.drawRect(rect, paint);

                    // Restores the fill style after the rising candle's outline, so a falling
                    // candle drawn next is filled.
                    paint.setStyle(Paint.Style.FILL);
                }
            }
            x += itemWidth;
        }
    }

    private void drawMaLines(Canvas canvas, Paint paint, float itemWidth, int height) {
        PointF p1 = new PointF(), p2 = new PointF();
        paint.setStrokeWidth(2f);
        // Puts each MA point near the middle of its bar, since a bar spans x + 6 to x + itemWidth.
        float x = (itemWidth + 6) / 2;
        for (int i = 0; i < items.size(); i++) {
            KLineVolumeItem item = items.get(i);
            float y5 = (float) (item.ma5Volume * height) / maxVolume;
            float y10 = (float) (height * item.ma10Volume) / maxVolume;
            if (i > 0) {
                // Requiring more than 5 samples means the previous candle had at least 5, so both
                // ends of the segment hold real averages rather than the 0 placeholder.
                if (item.sampleCount > 5) {
                    paint.setColor(TrendResources.getMa1Color(context));

                    canvas.drawLine(p1.x, p1.y, x, height - y5, paint);
                }
                if (item.sampleCount > 10) {
                    paint.setColor(TrendResources.getMa2Color(context));
                    canvas.drawLine(p2.x, p2.y, x, height - y10, paint);
                }
            }
            // The previous point is stored on every pass, even when no segment is drawn, so the
            // next valid segment starts from the right place.
            p1.set(x, height - y5);
            p2.set(x, height - y10);
            x += itemWidth;
        }
    }

    /**
     * One kept candle's volume, its two volume averages, and the prices used to choose its bar
     * colour.
     */
    private final class KLineVolumeItem {
        int sampleCount;
        long ma5Volume;
        long ma10Volume;
        long dealVol;
        double openPrice;
        double closePrice;
        double prevClosePrice;
    }
}
