/*
 * Abstract base for a chart indicator. Subclasses supply drawIndicator, drawOverlay and
 * formatValue. The base maps the host's touch X to a data index, keeps the window and scale pushed
 * in by setRange, and draws a boxed value label at the Y the host reports. Until updateTradePeriod
 * loads periods, point widths assume 60 slots, and display options live in the flags bitmask.
 */
package com.velrodor.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketStockTrendExtraView;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标基类：封装指标的数据、绘制、缩放与回调抽象。
 */
public abstract class TrendIndicator {

    /**
     * 指标与宿主的桥接接口，提供触摸状态、主图位置与精度等查询能力。
     */
    public interface Host {
        boolean isTouchDown();

        boolean isTouchActive();

        float getRealTouchX();

        int getMainMarginTop();

        int getMainViceMargin();

        int getPrecise();

        float getIndicatorY(TrendIndicator indicator);
    }

    final Host callback;
    final Context context;
    double minValue, maxValue;
    short[][] tradePeriods;
    /**
     * Total session minutes from the loaded trade periods, zero until updateTradePeriod fills it.
     */
    private int tradeMinutes;
    int spacing = 1;
    final ArrayList<Float> values = new ArrayList<>();
    /**
     * Visible window set by setRange; pickItem treats an endIndex of 0 or past the list size as
     * the list's end.
     */
    private int startIndex, endIndex;
    int dataCount;
    final ArrayList<Object> markers = new ArrayList<>();
    private int flags = 0;
    private float scale = 1;

    TrendIndicator(Context context, Host callback, int flags) {
        this.context = context;
        this.callback = callback;
        this.flags = flags;
        // The check runs after assignment, so a null host fails construction with
        // IllegalArgumentException.
        if (this.callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
    }

    public boolean isSupported() {
        return false;
    }

    public abstract void drawIndicator(Canvas canvas, Paint paint, int width, int height);

    public void onIndexData(List<UPMarketIndexData> list) {
    }

    public void onDdeData(List<UPMarketDDEData> list, double ddeInFlowRate) {
    }

    public void updateTradePeriod(int spacing, List<UPMarketMinuteData> minuteDatas, int category) {
        // Zero or negative spacing is ignored and the previous value, 1 at first, stays.
        if (spacing > 0) {
            this.spacing = spacing;
        }
        // Loaded only while tradePeriods is null, so a later call with another category keeps the
        // first periods.
        if (this.tradePeriods == null) {
            this.tradePeriods = UPMarketManager.getMarketTradePeriod(category);
            this.tradeMinutes = MarketFormatter.totalMinutes(this.tradePeriods);
        }
    }

    public void setDataCount(int count, List<UPMarketKLineData> list) {
        this.dataCount = count;
    }

    public abstract void drawOverlay(Canvas canvas, Paint paint, int width, int height);

    public void addFlag(int flag) {
        this.flags |= flag;
    }

    public void removeFlag(int flag) {
        this.flags &= ~flag;
    }

    /**
     * Returns -1 with no values or no touch; the index is not shifted by startIndex and is
     * clamped, e.g. index 300 over 240 values reads values[239].
     */
    public float getValueAt(int width) {
        if (values.isEmpty()) {
            return -1.0f;
        }
        int at = indexAtX(width);
        if (at < 0) {
            return -1.0f;
        }
        at = at > values.size() - 1 ? values.size() - 1 : at;
        return values.get(at);
    }

    double getStep(int height) {
        // Pixels per value unit; a zero range returns 0 rather than an infinite or NaN ratio.
        return (maxValue - minValue) == 0 ? 0 : height / (maxValue - minValue);
    }

    float getPointWidth(int width) {
        int minutes = tradeMinutes;
        // Slots are minutes*spacing + spacing - 1, e.g. 240 minutes at spacing 2 gives 481 slots;
        // with no periods loaded 60 are assumed.
        return width / (float) (minutes > 0 ? (minutes * spacing + spacing - 1) : 60);
    }

    private int indexAtX(int width) {
        // -1 signals no touch; a touch left of the chart maps to index 0, otherwise X is divided
        // by slot width and truncated.
        if (!callback.isTouchDown()) return -1;
        float touchX = callback.getRealTouchX();
        if (touchX < 0) return 0;
        float pointWidth = getPointWidth(width);
        if (pointWidth == 0) return -1;
        return (int) (touchX / pointWidth);
    }

    <T> T pickItem(List<T> values, int width) {
        // With no touch the window's last item is returned; otherwise the index is shifted and
        // clamped, e.g. startIndex 40, endIndex 100: touch index 5 gives item 45, touch index 70
        // gives item 99.
        if (values == null || values.isEmpty()) return null;
        int at = indexAtX(width);
        int end = endIndex;
        if (end == 0 || end > values.size()) end = values.size();
        if (at < 0) {
            at = end - 1;
        } else {
            at += startIndex;
            at = Math.min(at, end - 1);
        }
        return values.get(at);
    }

    float getBarWidth() {
        return 6.0F * scale;
    }

    int getStartIndex() {
        if (markers.isEmpty()) return 0;
        return Math.min(startIndex, markers.size() - 1);
    }

    int getVisibleCount() {
        return Math.min(endIndex, markers.size());
    }

    public void setRange(int start, int end, float scale) {
        // An unchanged range with an exactly equal scale skips onRangeChanged.
        if (start == startIndex && end == endIndex && this.scale == scale) return;
        this.scale = scale;
        this.startIndex = start;
        this.endIndex = end;
        onRangeChanged();
    }

    abstract String formatValue(float value, int height);

    void onRangeChanged() {
    }

    /**
     * Each predicate tests one flag bit, and the aliases after it return the same bit, e.g.
     * isShowTitle, isTitleVisible and isLegendEnabled all read 0x01.
     */
    boolean isTitleEnabled() {
        return (flags & 0x01) == 0x01;
    }
    boolean isShowTitle() { return isTitleEnabled(); }
    boolean isTitleVisible() { return isTitleEnabled(); }
    boolean isLegendEnabled() { return isTitleEnabled(); }

    boolean isHorizontalGridEnabled() {
        return (flags & 0x02) == 0x02;
    }
    boolean isHorizontalGridVisible() { return isHorizontalGridEnabled(); }

    boolean isTimeLabelEnabled() {
        return (flags & 0x04) == 0x04;
    }
    boolean isDateAxisVisible() { return isTimeLabelEnabled(); }

    boolean isGridEnabled() {
        return (flags & 0x08) == 0x08;
    }
    boolean isShowGrid() { return isGridEnabled(); }
    boolean isVerticalGridVisible() { return isGridEnabled(); }
    boolean isVerticalGridEnabled() { return isGridEnabled(); }

    boolean isAxisTextEnabled() {
        return (flags & 0x10) == 0x10;
    }
    boolean isShowAxis() { return isAxisTextEnabled(); }
    boolean isPriceAxisVisible() { return isAxisTextEnabled(); }
    boolean isAxisLabelEnabled() { return isAxisTextEnabled(); }

    boolean isPriceAreaEnabled() {
        return (flags & 0x20) == 0x20;
    }

    boolean isAvgLineEnabled() {
        return (flags & 0x40) == 0x40;
    }

    boolean isLineEnabled() {
        return (flags & 0x80) == 0x80;
    }
    boolean isMaEnabled() { return isLineEnabled(); }

    boolean isWxcpVisible() {
        return (flags & 0x100) == 0x100;
    }

    public void drawValueLabel(Canvas canvas, Paint paint, int width) {
        // The width argument is the vertical limit here: the host's Y is clamped to 0..width and
        // passed to formatValue.
        float crossY = callback.getIndicatorY(this);
        if (crossY < 0) {
            crossY = 0;
        } else if (crossY > width) {
            crossY = width;
        }
        String label = formatValue(crossY, width);
        if (label == null) return;
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        // getTextBounds writes the label size into MarketRects.sharedRect, which the box math
        // below reads.
        paint.getTextBounds(label, 0, label.length(), MarketRects.sharedRect);
        paint.setColor(TrendResources.getCrossRectColor(context));

        // The box is text height plus 6 px above and below, centred on crossY, then shifted
        // inside, e.g. height 20 at crossY 5 gives top -11, moved to 0..32.
        float top = crossY - MarketRects.sharedRect.height() / 2 - 6;
        float bottom = crossY + MarketRects.sharedRect.height() / 2 + 6;

        if (top < 0) {
            top = 0;
            bottom = top + MarketRects.sharedRect.height() + 12;
        } else if (bottom > width) {
            bottom = width;
            top = bottom - MarketRects.sharedRect.height() - 12;
        }

        // Filled, then outlined in the cross color; the style returns to FILL so later drawing
        // with this paint fills.
        canvas.drawRect(0, top, MarketRects.sharedRect.width() + 12, bottom, paint);
        paint.setColor(TrendResources.getCrossColor(context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, top, MarketRects.sharedRect.width() + 12, bottom, paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(TrendResources.getBaseTextColor(context));
        canvas.drawText(label, 6, bottom - 6, paint);
    }


    public List<MarketStockTrendExtraView.TrendItem> getMarkers(int precise) {
        return null;
    }
}
