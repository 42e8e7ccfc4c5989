/*
 * Shows up to 50 queued order volumes as a grid of equal cells filled row by row, styling each
 * cell by its item's status. setOrderItems stores the side and the array and picks the buy or sell
 * text color. It requests a new layout when the capped count changes, since rows and height depend
 * on it, and a plain redraw otherwise. When any shown item has status 1, 2 or 3, it also posts a
 * delayed message to the handler. onMeasure derives columns from the width and rows from the
 * count, and onDraw walks the grid in that same order.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketOrderQueueData;
import com.velrodor.upstocksdk.R;

/**
 * 个股排队视图
 */
public class MarketStockOrderQueueView extends View{
    /**
     * A side of 1 selects the buy text color; any other value selects the sell color.
     */
    private int side = 0;
    private UPMarketOrderQueueData.OrderItem[] items;
    /**
     * Number of items actually shown: the array length capped at 50, or 0 when items is null.
     */
    private int maxCount;
    private int columns;
    private int rows;

    private int itemWidth;

    private int itemHeight;
    private int itemBackgroundHeight;
    private int itemMargin;

    private Paint paint;
    private int textColor;
    private int whiteColor;
    private int tractorTextColor;
    private int tradeColor;
    /**
     * Receives the delayed messages from scheduleUpdate; it is constructed with this view.
     */
    private Handler handler = new OrderQueueHandler(this);
    /**
     * Reused for a cell's band and then for the whole cell, so its value only holds within one
     * cell.
     */
    private Rect rect = new Rect();
    /**
     * Package-visible; only the value 1 changes drawing, by turning on highlight in onDraw.
     */
    int displayMode;

    public MarketStockOrderQueueView(Context context) {
        super(context);
        initialize(context);
    }
    public MarketStockOrderQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    public MarketStockOrderQueueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        itemWidth = getResources().getDimensionPixelSize(R.dimen.market_order_queue_item_width);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.market_order_queue_item_height);
        itemBackgroundHeight = getResources().getDimensionPixelSize(R.dimen.market_order_queue_item_background_height);
        itemMargin = getResources().getDimensionPixelSize(R.dimen.market_order_queue_item_margin);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_order_queue_item_text_size));

        whiteColor = ContextCompat.getColor(context, R.color.market_order_queue_white_color);
        tractorTextColor = ContextCompat.getColor(context, R.color.market_order_queue_tractor_text_color);
        tradeColor = ContextCompat.getColor(context, R.color.market_order_queue_trade_color);
    }

    public void setOrderItems(int side, UPMarketOrderQueueData.OrderItem[] items) {
        this.side = side;
        // The old count is saved before items change so the comparison below can tell whether the
        // grid height may change.
        final int oldMaxCount = maxCount;
        this.items = items;
        this.maxCount = getMaxCount();

        textColor = side == 1 ? ContextCompat.getColor(getContext(), R.color.market_order_queue_buy_text_color) : ContextCompat.getColor(getContext(), R.color.market_order_queue_sell_text_color);

        if (oldMaxCount != maxCount) {
            requestLayout();
        } else {
            invalidate();
        }

        if (hasPendingItems()) {
            scheduleUpdate();
        }
    }

    private void scheduleUpdate() {
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.arg2 = 0;
        // The message carries arg1 1 and arg2 0 and is delivered after 250 ms; each call posts a
        // new one.
        handler.sendMessageDelayed(msg, 250L);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (items == null) {
            setMeasuredDimension(width, 0);
        }else {
            // A row of n cells needs n * itemWidth + (n - 1) * itemMargin, hence the added margin;
            // e.g. width 330, itemWidth 60 and margin 10 give 340 / 70 = 4 columns.
            columns = (width + itemMargin)/ (itemWidth + itemMargin);
            // Rounds up: 10 items in 4 columns need 2 full rows plus 1 partial row, so 3.
            rows = maxCount / columns + (maxCount % columns > 0 ? 1 : 0);
            int height = rows * itemHeight;
            setMeasuredDimension(width, height);
            // When the height matches the current one, invalidate makes sure the new items are
            // drawn even though the size stays the same.
            if (getHeight() == height) {
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) {
            return;
        }
        boolean highlight = false;
        // Highlight decides whether status 1 and 3 cells show and whether status 2 cells get an
        // outline.
        if (displayMode == 1) {
            highlight = true;
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int index = i * columns + j;
                // Cells are visited row by row, so the first index past maxCount ends the whole
                // drawing.
                if (index >= maxCount) {
                    return;
                }
                UPMarketOrderQueueData.OrderItem item = items[index];
                int offsetX = j * (itemWidth + itemMargin);
                int offsetY = i * itemHeight;

                paint.setColor(textColor);
                // setFlags replaces all flags, clearing a strike-through left by an earlier
                // status-3 cell.
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                // Status 1 cells appear only in highlight mode, and then in tradeColor.
                if (item.status == 1) {
                    if (!highlight) {
                        continue;
                    }
                    paint.setColor(tradeColor);
                } else if (item.status == 2) {
                    /* 挂单 */
                    if (highlight) {
                        // The outline of the band uses the side's text color; the style goes back
                        // to FILL so later shapes and text are filled.
                        paint.setStyle(Paint.Style.STROKE);
                        rect.set(offsetX, offsetY + (itemHeight - itemBackgroundHeight) / 2, offsetX + itemWidth, offsetY + (itemHeight + itemBackgroundHeight) / 2);
                        canvas.drawRect(rect, paint);
                        paint.setStyle(Paint.Style.FILL);
                    }
                } else if (item.status == 5) {
                    // Status 5 only changes the text color.
                    paint.setColor(tractorTextColor);
                } else if (item.status == 3) {
                    // Status 3 cells are also hidden outside highlight mode; shown ones get
                    // struck-through text.
                    if (!highlight) {
                        continue;
                    }

                    /* 撤单 */
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (item.status == 4) {
                    // Status 4 draws a filled band in the side's text color and then white text on
                    // it, in either mode.
                    paint.setStyle(Paint.Style.FILL);

                    rect.set(offsetX, offsetY + (itemHeight - itemBackgroundHeight) / 2, offsetX + itemWidth, offsetY + (itemHeight + itemBackgroundHeight) / 2);
                    canvas.drawRect(rect, paint);

                    paint.setColor(whiteColor);
                }

                rect.set(offsetX, offsetY, offsetX + itemWidth, offsetY + itemHeight);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Centers the text vertically in the cell, e.g. top 0, bottom 40, fm.top -30 and
                // fm.bottom 8 give (40 - 8 + 30) / 2 = 31.
                int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(NumberFormatUtil.formatNumber((double) item.volume), rect.centerX(), baseline, paint);
            }
        }
    }

    private int getMaxCount() {
        // Cells past the 50th are never measured or drawn.
        return Math.min(items != null ? items.length : 0, 50);
    }

    private boolean hasPendingItems() {
        if (maxCount == 0) {
            return false;
        }
        // Only the shown items are checked; maxCount 0 also covers a null array.
        for (int i = 0; i < maxCount; i++) {
            final UPMarketOrderQueueData.OrderItem item = items[i];
            if (item.status == 1 || item.status == 2 || item.status == 3) {
               return true;
            }
        }
        return false;
    }
}
