/*
 * Draws the volume panel under an intraday minute chart: one thin vertical bar per minute,
 * coloured by its price move, plus a legend row, a top-left peak-volume label and vertical grid
 * lines. updateTradePeriod flattens each day's minute list into MinuteVolumePoint entries and
 * records the largest minute volume in maxVolume. formatValue and every draw method scale against
 * that maximum, so an update must happen before drawing. drawIndicator draws the text parts and
 * drawOverlay draws the grid and bars, each gated by flags inherited from TrendIndicator.
 */
package com.velrodor.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图的成交量（附图）
 */
public final class MinuteVolumeChart extends TrendIndicator {
    /**
     * Minute points of every day in data order; point i is drawn at x = i * point width, so this
     * order is the horizontal order on screen.
     */
    private final ArrayList<MinuteVolumePoint> items = new ArrayList<>();
    /**
     * Largest nowVol from the last update; the full panel height stands for this volume.
     */
    private long maxVolume;

    public MinuteVolumeChart(Context context, Host host, int flag) {
        super(context, host, flag);
    }

    @Override
    public void updateTradePeriod(int period, List<UPMarketMinuteData> items, int base) {
        super.updateTradePeriod(period, items, base);
        // The superclass is updated before this check, but on null input the old points and
        // maxVolume are kept as they were.
        if (items == null) {
            return;
        }

        // Reset before rebuilding so a smaller new data set cannot keep an older, larger peak.
        maxVolume = 0;
        this.items.clear();

        for (UPMarketMinuteData data : items) {
            if (data.minuteList == null) {
                continue;
            }

            // Marks the first minute of each day so drawVolumeBars compares it with that day's
            // yClosePrice instead of the previous day's last minute.
            boolean first = true;
            for (UPMarketMinuteData.MinuteItem item : data.minuteList) {
                MinuteVolumePoint point = buildItem(item, data.yClosePrice, first);
                maxVolume = Math.max(maxVolume, item.nowVol);
                this.items.add(point);
                first = false;
            }
        }
    }

    @Override
    String formatValue(float y, int height) {
        // Converts a pixel offset from the top into a volume, top = maxVolume and bottom = 0; with
        // maxVolume 10000, height 200 and y 50 this gives 10000 * (1 - 0.25) = 7500.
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
    }

    private MinuteVolumePoint buildItem(UPMarketMinuteData.MinuteItem minuteItem, double prevClosePrice, boolean isFirst) {
        MinuteVolumePoint point = new MinuteVolumePoint();
        point.first = isFirst;
        point.price = minuteItem.nowPrice;
        point.volume = minuteItem.nowVol;
        point.dealAmount = minuteItem.dealAmount;
        point.prevPrice = prevClosePrice;
        return point;
    }

    /**
     * Writes the chosen point's volume and deal amount side by side, starting at the base text
     * margin and moving right after each text by its measured width plus the item margin.
     */
    private void drawLegend(Canvas canvas, Paint paint, int x) {
        MinuteVolumePoint point = pickItem(items, x);
        if (point == null) {
            return;
        }
        int itemSpace = TrendResources.getTitleItemMargin(context);
        int lrMargin = TrendResources.getBaseTextMargin(context);

        int xOffset = lrMargin;
        String[] texts = {NumberFormatUtil.formatNumber(point.volume), NumberFormatUtil.formatNumber(point.dealAmount)};
        paint.setTextSize(TrendResources.getTitleTextSize(context));
        paint.setColor(TrendResources.getBaseTextColor(context));
        float baseLine = 0;
        for (int i = 0; i < texts.length; i++) {
            String text = i == 0 ? context.getString(R.string.market_stock_deal_vol_title, texts[i]) :
                    context.getString(R.string.market_stock_deal_amount_title, texts[i]);
            paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);
            if (baseLine == 0) {
                // Computed once from the first text's height so both texts share one baseline;
                // with a main/vice margin of 40 and a text height of 20, baseline = (40 - 20 + 8)
                // / 2 = 14.
                baseLine = (callback.getMainViceMargin() - MarketRects.sharedRect.height() + 8) / 2;
            }
            // The negative y places the text above this panel's origin, inside the margin between
            // the main chart and this panel.
            canvas.drawText(text, xOffset, -baseLine, paint);
            xOffset += (MarketRects.sharedRect.width() + itemSpace);
        }
    }

    /**
     * Without tradePeriods no grid is drawn. With spacing above 1 the width is split into equal
     * columns; otherwise lines mark the boundaries between trade periods.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        if (tradePeriods == null) {
            return;
        }
        float stepWidth, x = 0;
        int itemCount = tradePeriods.length + 1;
        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1f);
        // With spacing 4 and width 400 the step is 100, and skipping i = 0 gives lines at x = 100,
        // 200 and 300, none at the left edge.
        if (spacing > 1) {
            stepWidth = (float) width / spacing;
            for (int i = 0; i < spacing; i++) {
                if (i > 0) {
                    canvas.drawLine(x, 0, x, height, paint);
                }
                x += stepWidth;
            }
        } else {
            // one vertical line between consecutive trade periods
            stepWidth = getPointWidth(width);
            for (int i = 0; i < itemCount; i++) {
                // Only inner boundaries get a line: with two periods of 120 units each and a point
                // width of 2, x reaches 240 after the first period, a line is drawn there at i =
                // 1, and i = 2 (the right edge) is skipped.
                if (i > 0 && i < (itemCount - 1)) {
                    canvas.drawLine(x, 0, x, height, paint);
                }
                if (i < tradePeriods.length) {
                    // Advances by the period's length in points times the width of one point, so a
                    // boundary lands where that period's last minute ends.
                    x += (tradePeriods[i][1] - tradePeriods[i][0]) * stepWidth;
                }
            }
        }
    }

    private void drawVolumeLabel(Canvas canvas, Paint paint) {
        String text = NumberFormatUtil.formatNumber(maxVolume);
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.setColor(TrendResources.getBaseTextColor(context));
        paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);

        int textMargin = TrendResources.getBaseTextMargin(context);
        // Adding the measured text height to the margin puts the top of the peak label about one
        // margin below the panel's top edge.
        int x = textMargin, y = textMargin + MarketRects.sharedRect.height();
        canvas.drawText(text, x, y, paint);
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float itemWidth, int height) {
        // Each minute is a 2-pixel vertical line rather than a rectangle.
        paint.setStrokeWidth(2f);
        float x = 0;
        double prevPrice = 0;
        for (int i = 0; i < items.size(); i++) {
            MinuteVolumePoint point = items.get(i);
            // A day's first minute takes that day's previous close as its reference; every other
            // minute uses the price of the minute before it.
            if (point.first) {
                prevPrice = point.prevPrice;
            }
            paint.setColor(MarketFormatter.getChangeColor(context, point.price, prevPrice));
            prevPrice = point.price;
            // Bar height is proportional to volume / maxVolume; with height 100, maxVolume 5000
            // and volume 1250 the line runs from y = 75 down to the bottom at y = 100.
            float rectHeight = (float) (height * point.volume) / maxVolume;
            canvas.drawLine(x, height - rectHeight, x, height, paint);
            x += itemWidth;
        }
    }

    /**
     * One minute's values, copied from a MinuteItem together with that day's previous close for
     * colouring.
     */
    private final class MinuteVolumePoint {
        boolean first;
        double price;
        long volume;
        double dealAmount;
        double prevPrice;
    }
}
