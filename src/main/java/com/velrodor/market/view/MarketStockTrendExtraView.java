/*
 * Lays out one row of name/value text pairs across the content width and spreads the leftover
 * space equally between pairs. setItemList copies the list and measures with the current width.
 * While the view has no width yet, onMeasure does the measuring once widths are known.
 * measureItems fills parallel width lists and the tallest text height, and onDraw walks the same
 * lists to place each pair.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.market.MarketRects;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行均匀排列的名称/数值文字
 */
public class MarketStockTrendExtraView extends View {
    private final int textColor = getResources().getColor(R.color.market_stock_base_text_color);

    private final List<TrendItem> items = new ArrayList<TrendItem>();
    /**
     * nameWidths and valueWidths hold one entry per item, in item order, and onDraw reads them by
     * the item index.
     */
    private final ArrayList<Integer> nameWidths =  new ArrayList<Integer>();
    private final ArrayList<Integer> valueWidths =  new ArrayList<Integer>();

    private Paint paint;
    /**
     * Gap after each value: the leftover width divided by the number of gaps between items.
     */
    private float itemSpacing;
    private int textHeight;

    public MarketStockTrendExtraView(Context context) {
        this(context, null);
    }

    public MarketStockTrendExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_big_text_size));
    }

    public void setItemList(List<TrendItem> itemList) {
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        // getWidth() is 0 before the first layout, in which case computeLayout returns and
        // onMeasure does the work later.
        computeLayout(getWidth());
        invalidate();
    }

    private void computeLayout(int width) {
        // An empty list leaves both width lists as they were.
        if (width == 0 || items.isEmpty()) {
            return;
        }

        measureItems(width);
        // 间距过小时改用小号字体
        if (itemSpacing < 15) {
            // When spacing falls below 15 px, the small text size is used and everything is
            // measured again. Nothing here restores the big size, so later layouts start from the
            // small one.
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_small_text_size));
            measureItems(width);
        }
    }

    private void measureItems(int width) {
        nameWidths.clear();
        valueWidths.clear();
        // Starting at Integer.MIN_VALUE makes the first measured height always win.
        textHeight = Integer.MIN_VALUE;
        for (int i = 0; i < items.size(); ++i) {
            TrendItem item = items.get(i);
            if (item.name != null) {
                paint.getTextBounds(item.name, 0, item.name.length(), MarketRects.sharedRect);
                // A name reserves its text width plus 3 px as the gap before its value; a null
                // name takes no space. value must not be null.
                nameWidths.add(MarketRects.sharedRect.width() + 3);
                textHeight = Math.max(textHeight, MarketRects.sharedRect.height());
            } else {
                nameWidths.add(0);
            }
            paint.getTextBounds(item.value, 0, item.value.length(), MarketRects.sharedRect);
            valueWidths.add(MarketRects.sharedRect.width());
            textHeight = Math.max(textHeight, MarketRects.sharedRect.height());
        }
        int valueWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < valueWidths.size(); i++) {
            valueWidth -= nameWidths.get(i);
            valueWidth -= valueWidths.get(i);
        }
        // Integer division. Example: width 300, no padding and three items, each with a 40 px name
        // (37 + 3) and a 50 px value, leave 30 px, so itemSpacing is 30 / 2 = 15 and the big font
        // stays.
        itemSpacing = valueWidth / (valueWidths.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures only while nothing has been measured yet, which covers a list set before the
        // view had a width.
        if (valueWidths.isEmpty()) {
            computeLayout(getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty() || valueWidths.isEmpty()) {
            return;
        }

        // The baseline sits halfway between the view height and the tallest text height, roughly
        // centering the row vertically.
        int y = (getHeight() + textHeight) / 2;
        int x = getPaddingLeft();
        for (int i = 0; i < items.size(); ++i) {
            TrendItem item = items.get(i);
            if (item.name != null) {
                paint.setColor(textColor);
                canvas.drawText(item.name, x, y, paint);
                x += nameWidths.get(i);
            }

            // A color of 0 means no own color, so the value uses the default text color.
            if (item.color != 0) {
                paint.setColor(item.color);
            } else {
                paint.setColor(textColor);
            }
            canvas.drawText(item.value, x, y, paint);
            // Spacing follows every value, so after the last one the leftover space is simply
            // unused.
            x += valueWidths.get(i) + itemSpacing;
        }
    }

    /**
     * Holder for one pair; name may be null, but value is required by measureItems and onDraw.
     */
    public static class TrendItem {
        String name;
        String value;
        int color;

        public TrendItem(String name, String value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }
    }
}
