/*
 * Builds and draws the intraday price chart from minute data over one or more days (spacing).
 * updateTradePeriod must run first. It flattens every day's minutes into TrendPoint entries,
 * builds the time-axis labels, and sets a price range that is symmetric around the last day's
 * previous close, together with the matching percentage ratios. The drawing methods, formatValue
 * and getMarkers then read these shared fields. Lines and areas are laid out left to right, one
 * pointWidth per minute. Point x positions are written into the inherited values list as the area
 * is drawn.
 */
package com.velrodor.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.MarketStockTrendExtraView;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时走势图
 */
public final class TrendChart extends TrendIndicator {

    /**
     * Every minute of every day in input order; the first minute of each day is flagged so that
     * lines are not joined across days.
     */
    private final ArrayList<TrendPoint> points = new ArrayList<>();
    /**
     * Time-axis labels: one date per day when spacing is above 1, otherwise the trade period
     * boundaries.
     */
    private final ArrayList<String> labels = new ArrayList<>();
    /**
     * Percentage distance of maxPrice/minPrice from the previous close; left unchanged when that
     * close is 0.
     */
    private double maxRatio;
    private double minRatio;
    private double maxPrice;
    private double minPrice;

    public TrendChart(Context context, Host callback, int spacing) {
        super(context, callback, spacing);
    }

    @Override
    public void updateTradePeriod(int reqCount, List<UPMarketMinuteData> dataArray, int spacing) {
        // buildLabels runs after the superclass call and reads the inherited tradePeriods and
        // spacing.
        super.updateTradePeriod(reqCount, dataArray, spacing);
        buildLabels(dataArray);

        // Double.MIN_VALUE is the smallest positive double, not the most negative one; together
        // with MAX_VALUE it marks "no price seen" for the check below.
        maxPrice = Double.MIN_VALUE;
        minPrice = Double.MAX_VALUE;
        double yClosePrice = 0;
        points.clear();

        if (dataArray != null) {
            for (UPMarketMinuteData item : dataArray) {
                // The variable is overwritten per day, so after the loop it holds the last day's
                // previous close, which anchors the range. Each point keeps its own day's value.
                yClosePrice = item.yClosePrice;
                boolean first = true;
                if (item.minuteList != null) {
                    for (UPMarketMinuteData.MinuteItem minuteItem : item.minuteList) {
                        TrendPoint point = createPoint(minuteItem, yClosePrice, first);
                        point.date = item.date;
                        first = false;

                        maxPrice = MarketUtils.maxOf(maxPrice, minuteItem.nowPrice, minuteItem.avgPrice);
                        minPrice = MarketUtils.minPositiveOf(minPrice, minuteItem.nowPrice, minuteItem.avgPrice);
                        points.add(point);
                    }
                }
            }
        }
        // With no minutes at all, the range collapses to the previous close before being made
        // symmetric.
        if (maxPrice == Double.MIN_VALUE || minPrice == Double.MAX_VALUE) {
            maxPrice = yClosePrice;
            minPrice = yClosePrice;
        }

        // The range is mirrored around the previous close using the larger distance. With close
        // 10, high 10.5 and low 9.8, the distance is 0.5 and the range becomes 9.5..10.5.
        double diff = Math.max(Math.abs(maxPrice - yClosePrice), Math.abs(yClosePrice - minPrice));
        maxPrice = yClosePrice + diff;
        minPrice = yClosePrice - diff;

        // A flat range (for example, no data) is widened to the close ±0.05, so the later
        // divisions by maxPrice - minPrice are not by zero.
        if (MarketUtils.isEqual(maxPrice, minPrice)) {
            maxPrice = yClosePrice + 0.05f;
            minPrice = yClosePrice - 0.05f;
        }

        if (yClosePrice != 0) {
            // With close 10 and max 10.5, maxRatio is 0.05 and minRatio is -0.05; the ratios are
            // always opposite because the range is symmetric.
            maxRatio = (maxPrice - yClosePrice) / yClosePrice;
            minRatio = (minPrice - yClosePrice) / yClosePrice;
        }
    }

    /**
     * Copies one minute into a point; the caller sets the date and the first flag marks a day's
     * opening minute.
     */
    private TrendPoint createPoint(UPMarketMinuteData.MinuteItem item, double yClosePrice, boolean first) {
        TrendPoint point = new TrendPoint();
        point.first = first;
        point.minutes = item.minutes;
        point.volume = item.nowVol;
        point.nowPrice = item.nowPrice;
        point.avgPrice = item.avgPrice;
        point.yClose = yClosePrice;
        return point;
    }

    private void buildLabels(List<UPMarketMinuteData> dataArray) {
        if (tradePeriods == null) {
            return;
        }
        // For multiple days, labels are rebuilt on each call as one short date per day.
        if (spacing > 1) {
            labels.clear();
            if (dataArray != null) {
                for (UPMarketMinuteData item : dataArray) {
                    labels.add(MarketFormatter.formatShortDate(item.date));
                }
            }
        } else {
            // For a single day, labels are built only once; later calls keep the existing list.
            if (!labels.isEmpty()) {
                return;
            }
            // Adjacent periods share one label "end/start". For periods [570,690] and [780,900],
            // the labels are f(570), f(690)/f(780) and f(900), where f is formatMinutes.
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < tradePeriods.length; index++) {
                if (index == 0) {
                    labels.add(MarketFormatter.formatMinutes(tradePeriods[index][0]));
                } else {
                    builder.append("/")
                            .append(MarketFormatter.formatMinutes(tradePeriods[index][0]));
                    labels.add(builder.toString());
                    builder.setLength(0);
                }
                if (index == tradePeriods.length - 1) {
                    labels.add(MarketFormatter.formatMinutes(tradePeriods[index][1]));
                } else {
                    builder.append(MarketFormatter.formatMinutes(tradePeriods[index][1]));
                }
            }
        }
    }

    @Override
    public List<MarketStockTrendExtraView.TrendItem> getMarkers(int width) {
        // When no point is picked, a zeroed point is used, so the markers show zero values instead
        // of being omitted.
        TrendPoint point = pickItem(points, width);
        if (point == null) {
            point = new TrendPoint();
        }

        double changeValue = point.nowPrice - point.yClose;
        // A previous close of 0 gives a ratio of 0 rather than a division by zero.
        double changeRatio = point.yClose != 0 ? changeValue / point.yClose : 0;
        int color = MarketFormatter.getChangeColor(context, changeValue);

        List<MarketStockTrendExtraView.TrendItem> itemList = new ArrayList<>();
        // With several days the time marker includes the date, because minutes alone would repeat
        // across days.
        if (spacing > 1) {
            itemList.add(new MarketStockTrendExtraView.TrendItem(null, MarketFormatter.formatShortDate(point.date) + " " + MarketFormatter.formatMinutes(point.minutes), 0));
        } else {
            itemList.add(new MarketStockTrendExtraView.TrendItem(null, MarketFormatter.formatMinutes(point.minutes), 0));
        }
        // Rows with colour 0 take no colour from the change; now price uses rise, fall or equal
        // colouring against the previous close.
        itemList.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_now_price), NumberFormatUtil.formatDecimal(point.nowPrice, callback.getPrecise()), MarketFormatter.getChangeColorOrEqual(context, point.nowPrice, point.yClose)));
        itemList.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_change_ratio), NumberFormatUtil.formatChangeRatio(changeRatio, true), color));
        itemList.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_change_value), NumberFormatUtil.formatChangeValue(changeValue, callback.getPrecise(), true), color));
        itemList.add(new MarketStockTrendExtraView.TrendItem(context.getString(R.string.market_stock_extra_now_vol), NumberFormatUtil.formatVolume((double) (point.volume)), 0));
        return itemList;
    }

    @Override
    String formatValue(float pos, int height) {
        // Converts a pixel offset from the top into a price. With range 9.5..10.5 and height 200,
        // pos 50 gives 10.5 - 1*50/200 = 10.25.
        return NumberFormatUtil.formatDecimal(maxPrice - (maxPrice - minPrice) * pos / height, callback.getPrecise());
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint, int width, int height) {
        if (isLegendEnabled()) {
            drawPriceLegend(canvas, paint, width);
        }
        if (isTimeLabelEnabled()) {
            // The time labels receive a width 5 px narrower than the chart.
            drawTimeLabels(canvas, paint, width - 5, height);
        }
        if (isAxisLabelEnabled()) {
            drawPriceRange(canvas, paint, width, height);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        float pointWidth = getPointWidth(width);
        if (isVerticalGridEnabled()) {
            drawVerticalGrid(canvas, paint, width, height);
        }
        if (isHorizontalGridEnabled()) {
            drawHorizontalGrid(canvas, paint, width, height);
        }
        if (isAvgLineEnabled()) {
            drawPriceLine(canvas, paint, pointWidth, height);
        }
        if (isPriceAreaEnabled()) {
            drawAreaChart(canvas, paint, pointWidth, height);
        }
    }

    private void drawPriceLegend(Canvas canvas, Paint paint, int width) {
        // A zeroed point stands in when none is picked, so the legend is always drawn.
        TrendPoint item = pickItem(points, width);
        if (item == null) {
            item = new TrendPoint();
        }

        int titleItemMargin = TrendResources.getTitleItemMargin(context);
        int titleIconMargin = TrendResources.getTitleIconMargin(context);
        int titleIconRadius = TrendResources.getTitleIconRadius(context);

        int left = TrendResources.getBaseTextMargin(context);

        int[] colors = {TrendResources.getNowPriceLineColor(context), TrendResources.getAvgPriceLineColor(context)};
        String[] texts = {
                context.getString(R.string.market_stock_now_price_title, NumberFormatUtil.formatDecimal(item.nowPrice, callback.getPrecise())),
                context.getString(R.string.market_stock_avg_price_title, NumberFormatUtil.formatDecimal(item.avgPrice, callback.getPrecise()))
        };

        paint.setTextSize(TrendResources.getTitleTextSize(context));

        float textY = 0.0f;
        for (int i = 0; i < colors.length; i++) {
            int centerX = left + titleIconRadius;

            String desc = texts[i];
            paint.setColor(colors[i]);
            // Legend entries sit above the chart origin, in the top margin given by
            // getMainMarginTop.
            canvas.drawCircle(centerX, -callback.getMainMarginTop() / 2, titleIconRadius, paint);

            paint.getTextBounds(desc, 0, desc.length(), MarketRects.sharedRect);
            if (textY == 0.0f) {
                // The baseline offset is computed once from the first entry's height (with an
                // extra 8 px) and shared by both entries.
                textY = (callback.getMainMarginTop() - MarketRects.sharedRect.height() + 8) / 2;
            }
            left = centerX + (titleIconRadius + titleIconMargin);
            paint.setColor(TrendResources.getBaseTextColor(context));
            canvas.drawText(desc, left, -textY, paint);
            left += MarketRects.sharedRect.width() + titleItemMargin;
        }
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        if (tradePeriods == null) {
            return;
        }

        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1.0f);
        float centerX = 0.0f;
        // For multiple days the width is split into equal columns, and a line is drawn at each
        // inner column boundary.
        if (spacing > 1) {
            float space = (float) (width) / spacing;
            for (int index = 0; index < spacing; index++) {
                if (index > 0) {
                    canvas.drawLine(centerX, 0.0f, centerX, height, paint);
                }
                centerX += space;
            }
        } else {
            float pointWidth = getPointWidth(width);
            // For one day the x positions are cumulative period lengths times pointWidth. Only
            // inner boundaries are drawn, so two periods of 120 minutes at 2 px give one line at x
            // = 240.
            int cnt = tradePeriods.length + 1;
            for (int index = 0; index < cnt; index++) {
                if (index > 0 && index < cnt - 1) {
                    canvas.drawLine(centerX, 0.0f, centerX, height, paint);
                }
                if (index < tradePeriods.length) {
                    centerX += (tradePeriods[index][1] - tradePeriods[index][0]) * pointWidth;
                }
            }
        }
    }

    private void drawTimeLabels(Canvas canvas, Paint paint, int width, int height) {
        if (labels.isEmpty()) {
            return;
        }
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        paint.setColor(TrendResources.getAxisTextColor(context));

        String text = labels.get(0);
        paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);

        // Labels sit below the chart, vertically centred in the margin under it; the text height
        // comes from the first label.
        float textY = (callback.getMainViceMargin() + MarketRects.sharedRect.height()) / 2 + height;
        if (spacing > 1) {
            float centerX = 0;
            float space = (float) (width) / spacing;
            // Each date is centred in its column using the first label's width for every column.
            float left = (space - MarketRects.sharedRect.width()) / 2f;
            for (String label : labels) {
                canvas.drawText(label, centerX + left, textY, paint);
                centerX += space;
            }
        } else {
            // For one day only the first and last labels are drawn; the last is right-aligned
            // using the width measured for the first label.
            String text2 = labels.get(labels.size() - 1);
            canvas.drawText(text, 0, textY, paint);
            canvas.drawText(text2, width - MarketRects.sharedRect.width(), textY, paint);
        }
    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Only the middle line is drawn, at height/2, which is the previous-close level because
        // the range is symmetric.
        float space = height / 2.0f;

        paint.setColor(TrendResources.getAxisLineColor(context));
        paint.setStrokeWidth(1.0f);
        for (int index = 0; index < 3; index++) {
            float y = index * space;
            if (index > 0 && index < 2) {
                canvas.drawLine(0, y, width, y, paint);
            }
        }
    }

    private void drawPriceRange(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(TrendResources.getAxisTextSize(context));
        String ratioText = NumberFormatUtil.formatChangeRatio(maxRatio, true);
        String minRatioText = NumberFormatUtil.formatChangeRatio(minRatio, true);
        // Both ratio texts are right-aligned using the width measured for the maximum ratio text.
        paint.getTextBounds(ratioText, 0, ratioText.length(), MarketRects.sharedRect);
        int baseTextMargin = TrendResources.getBaseTextMargin(context);

        paint.setColor(MarketFormatter.getRiseColor(context));
        String maxValueText = NumberFormatUtil.formatDecimal(maxPrice, callback.getPrecise());
        canvas.drawText(maxValueText, baseTextMargin, MarketRects.sharedRect.height() + baseTextMargin, paint);
        canvas.drawText(ratioText, width - MarketRects.sharedRect.width() - baseTextMargin, MarketRects.sharedRect.height() + baseTextMargin, paint);

        paint.setColor(MarketFormatter.getFallColor(context));
        String minValueText = NumberFormatUtil.formatDecimal(minPrice, callback.getPrecise());
        // height / 2.0f * 2.0f equals height, so the minimum labels sit the margin above the
        // bottom edge.
        canvas.drawText(minValueText, baseTextMargin, height / 2.0f * 2.0f - baseTextMargin, paint);
        canvas.drawText(minRatioText, width - MarketRects.sharedRect.width() - baseTextMargin, height / 2.0f * 2.0f - baseTextMargin, paint);
    }

    private void drawPriceLine(Canvas canvas, Paint paint, float pointWidth, int height) {
        PointF lastPt = new PointF();
        paint.setColor(TrendResources.getAvgPriceLineColor(context));
        paint.setStrokeWidth(2.0f);
        int size = points.size();
        float x = 0.0f;
        for (int i = 0; i < size; i++) {
            TrendPoint item = points.get(i);
            // A zero average is skipped, but x still advances and lastPt is kept, so the line
            // bridges straight over the gap to the next non-zero average.
            if (item.avgPrice != 0.0d) {
                // Prices map linearly to y, with maxPrice at 0 and minPrice at height. With range
                // 9.5..10.5 and height 200, an average of 10 lands at y = 100.
                float y = (float) ((height * (maxPrice - item.avgPrice)) / (maxPrice - minPrice));
                if (!item.first) {
                    canvas.drawLine(lastPt.x, lastPt.y, x, y, paint);
                }
                lastPt.set(x, y);
            }
            x += pointWidth;
        }
    }

    private void drawAreaChart(Canvas canvas, Paint paint, float pointWidth, int height) {
        Path path = new Path();
        PointF lastPt = new PointF();
        paint.setColor(TrendResources.getNowPriceLineColor(context));
        paint.setStrokeWidth(2.0f);

        // The inherited values list is refilled with the x of every point, in the same order as
        // points.
        values.clear();
        float minY = Float.MAX_VALUE;
        int size = points.size();
        float x = 0.0f;
        for (int i = 0; i < size; i++) {
            TrendPoint item = points.get(i);
            float y = (float) ((height * (maxPrice - item.nowPrice)) / (maxPrice - minPrice));
            // minY tracks the highest drawn point and is the top of the gradient.
            minY = Math.min(minY, y);
            if (!item.first) {
                canvas.drawLine(lastPt.x, lastPt.y, x, y, paint);
            }
            lastPt.set(x, y);
            values.add(x);
            if (i == 0) {
                // The path starts on the bottom edge under the first point, follows every price
                // (including across day boundaries), and drops back to the bottom under the last
                // point before it is closed.
                path.moveTo(x, height);
            }
            path.lineTo(x, y);
            if (i == size - 1) {
                path.lineTo(x, height);
            }
            x += pointWidth;
        }
        path.close();

        // The gradient runs from the highest price point down to the bottom edge and is removed
        // after drawing, because the same paint is used for later drawing.
        Shader mShader = new LinearGradient(0, minY, 0, height, TrendResources.getNowPriceShaderStart(context), TrendResources.getNowPriceShaderEnd(context), Shader.TileMode.MIRROR);
        paint.setShader(mShader);
        canvas.drawPath(path, paint);
        paint.setShader(null);
    }

    /**
     * One minute sample; first marks the opening minute of its day, and yClose is that day's
     * previous close.
     */
    private final class TrendPoint {
        boolean first;
        int date;
        short minutes;
        long volume;
        double nowPrice;
        double avgPrice;
        double yClose;
    }
}
