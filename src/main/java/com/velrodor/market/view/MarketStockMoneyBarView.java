/*
 * Draws four vertical bars around a shared zero baseline. Each bar is the net inflow (in minus
 * out) of the super, big, mid and small fields of a money-flow record, and each carries its
 * absolute amount as text and a title underneath. initResource must run first: its boolean picks
 * the bulk-trade or the main-money set of sizes, titles and colors. setData then computes the four
 * values together with the largest positive and smallest negative value. onDraw turns these into a
 * scale so the tallest positive bar and the deepest negative bar together span barMaxHeight.
 * onMeasure and initResource both refresh startOffset so the bar group stays horizontally
 * centered.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketRects;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.upstocksdk.R;

/**
 * 个股的主力资金- 柱状图, 大宗交易
 */
public class MarketStockMoneyBarView extends View {

    /**
     * 每项净流入值
     */
    private float[] values = new float[4];
    /**
     * 正值中的最大值
     */
    private float maxPositive;
    /**
     * 负值中的最小值
     */
    private float minNegative;

    /**
     * 底部类型文字颜色
     */
    private int typeTextColor;
    /**
     * 数值文字大小
     */
    private int valueTextSize;
    /**
     * 类型文字大小
     */
    private int typeTextSize;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 类型标题
     */
    private String[] typeTitles;
    /**
     * 开始的X坐标
     */
    private float startOffset;

    /**
     * Pixel height shared by the part above and the part below the baseline: the positive maximum
     * and the negative minimum together fill it. Like the sizes below, it is 0 until initResource
     * runs.
     */
    private int barMaxHeight;
    private int barWidth;
    private int barMarginTop;
    private int itemMargin;

    /**
     * 线的高度
     */
    private int dividerThickness;
    private int dividerColor;

    public MarketStockMoneyBarView(Context context) {
        this(context, null);
    }

    public MarketStockMoneyBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置基本数据
     *
     * @param isLargeBulk 是否为大宗交易
     */
    public void initResource(boolean isLargeBulk) {
        Resources resource = getResources();
        if (isLargeBulk) {
            barMaxHeight = resource.getDimensionPixelSize(R.dimen.market_stock_bulk_bar_max_height);
            barWidth = resource.getDimensionPixelSize(R.dimen.market_stock_bulk_bar_width);
            barMarginTop = resource.getDimensionPixelSize(R.dimen.market_stock_bulk_bar_margin_top);
            itemMargin = resource.getDimensionPixelSize(R.dimen.market_stock_bulk_bar_item_margin);
            valueTextSize = resource.getDimensionPixelSize(R.dimen.market_stock_bulk_bar_text_size);
            typeTextSize = resource.getDimensionPixelSize(R.dimen.market_stock_bulk_bar_type_text_size);
            typeTitles = resource.getStringArray(R.array.market_stock_bulk_bar_type_titles);
            typeTextColor = resource.getColor(R.color.market_stock_bulk_bar_type_text_color);
            // The bulk variant draws a 1 px zero line, the main-money variant a 2 px one.
            dividerThickness = 1;
        } else { // 主力资金
            barMaxHeight = resource.getDimensionPixelSize(R.dimen.market_stock_money_bar_max_height);
            barWidth = resource.getDimensionPixelSize(R.dimen.market_stock_money_bar_width);
            barMarginTop = resource.getDimensionPixelSize(R.dimen.market_stock_money_bar_margin_top);
            itemMargin = resource.getDimensionPixelSize(R.dimen.market_stock_money_bar_item_margin);
            valueTextSize = resource.getDimensionPixelSize(R.dimen.market_stock_money_bar_text_size);
            typeTextSize = resource.getDimensionPixelSize(R.dimen.market_stock_money_bar_type_text_size);
            typeTitles = resource.getStringArray(R.array.market_stock_money_bar_type_titles);
            typeTextColor = resource.getColor(R.color.market_stock_money_bar_type_text_color);
            dividerThickness = 2;
        }
        dividerColor = resource.getColor(R.color.market_stock_base_divider_color);

        // Before the first layout the width is 0 and onMeasure sets the offset later; on a view
        // that is already laid out, the newly loaded barWidth and itemMargin must be applied at
        // once.
        if (getWidth() > 0) {
            updateStartOffset(getWidth());
        }
    }

    private void updateStartOffset(int width) {
        // Centers four bars and three gaps in the content width, e.g. width 400, no padding,
        // barWidth 40 and itemMargin 20 give (400 - 160 - 60) / 2.0 = 90.
        startOffset = (width - getPaddingLeft() - getPaddingRight() - barWidth * 4 - 3 * itemMargin) / 2.0f;
    }

    public void setData(UPMarketMoneyFlowData data) {
        if (data == null) {
            return;
        }
        // typeTitles is only assigned in initResource, so null here means the resources were never
        // loaded, and onDraw indexes that array.
        if (typeTitles == null) {
            throw new RuntimeException("must do initResource first !");
        }
        values[0] = (float) (data.superIn - data.superOut);
        values[1] = (float) (data.bigIn - data.bigOut);
        values[2] = (float) (data.midIn - data.midOut);
        values[3] = (float) (data.smallIn - data.smallOut);

        // Both extremes start at 0 so the baseline always lies inside the range; zero values go to
        // the else branch and leave minNegative unchanged. Example: {300, -100, 50, -200} gives
        // maxPositive 300 and minNegative -200.
        maxPositive = 0.0f;
        minNegative = 0.0f;
        for (float value : values) {
            if (value > 0) {
                maxPositive = Math.max(maxPositive, value);
            } else {
                minNegative = Math.min(minNegative, value);
            }
        }
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateStartOffset(getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 最大值和最小值
        float range = maxPositive - minNegative;
        // The range is 0 only when all four values are 0; then nothing, not even the baseline, is
        // drawn, and per never gets a zero divisor.
        if (range == 0) {
            return;
        }

        // 单位数值对应的高度
        float per = ((float) barMaxHeight) / range;
        // 零值基线的高度(最大值需要乘以单位高度)
        float y = barMarginTop + maxPositive * per;
        // With the example range of 500 and barMaxHeight 100, per is 0.2 and the baseline sits 300
        // * 0.2 = 60 px below barMarginTop, leaving 40 px below it for the -200 bar.
        float startX = +getPaddingLeft() + startOffset;

        // 灰色线
        paint.setColor(dividerColor);
        // The zero line spans the full content width, not just the bars.
        canvas.drawRect(getPaddingLeft(), y, getWidth() - getPaddingRight(), y + dividerThickness, paint);

        // 柱状图
        for (int i = 0; i < values.length; i++) {
            // A negative value gives a negative height, so y - barHeight lies below the baseline;
            // e.g. -200 * 0.2 = -40 ends the bar 40 px under it.
            float barHeight = values[i] * per;
            String text = NumberFormatUtil.formatNumber(Math.abs(values[i]));
            // Labels longer than six characters lose the first dot and the digits after it, e.g.
            // "12345.67" becomes "12345".
            if (text.length() > 6) {
                text = text.replaceFirst("\\.[0-9]+", "");
            }

            paint.setTextSize(valueTextSize);
            // The label bounds are used to center the text over the bar's width and to push it
            // below a negative bar.
            paint.getTextBounds(text, 0, text.length(), MarketRects.sharedRect);

            if (values[i] > 0) {
                paint.setColor(MarketFormatter.getRiseColor(getContext()));
                canvas.drawRect(startX, y - barHeight, startX + barWidth, y, paint);
                // The baseline of a positive label sits 9 px above the bar top.
                canvas.drawText(text, (barWidth - MarketRects.sharedRect.width()) / 2 + startX, y - barHeight - 9, paint);
            } else if (values[i] < 0) {
                paint.setColor(MarketFormatter.getFallColor(getContext()));
                // The bar runs from the baseline down to y - barHeight, which is below y because
                // barHeight is negative.
                canvas.drawRect(startX, y, startX + barWidth, y - barHeight, paint);
                // Places the label under a negative bar, its text height plus 5 px below the bar
                // bottom.
                canvas.drawText(text, (barWidth - MarketRects.sharedRect.width()) / 2 + startX, y - barHeight + MarketRects.sharedRect.height() + 5, paint);
            } else {
                // A zero value draws no bar, only its label just below the baseline in the equal
                // color.
                paint.setColor(MarketFormatter.getEqualColor(getContext()));
                canvas.drawText(text, (barWidth - MarketRects.sharedRect.width()) / 2 + startX, y - barHeight + MarketRects.sharedRect.height() + 5, paint);
            }

            paint.setTextSize(typeTextSize);
            paint.getTextBounds(typeTitles[i], 0, typeTitles[i].length(), MarketRects.sharedRect);
            paint.setColor(typeTextColor);
            // Title baselines sit at the view height minus the title's text height.
            canvas.drawText(typeTitles[i], (barWidth - MarketRects.sharedRect.width()) / 2 + startX, getHeight() - MarketRects.sharedRect.height(), paint);

            // Each step moves one bar width plus one gap to the right.
            startX += barWidth + itemMargin;
        }
    }
}
