/*
 * Shows a window of rows from a WheelAdapter around the current index, and rebuilds the whole
 * window when the item, adapter, row count, cyclic flag or data changes. Touches go to a
 * WheelScroller, which reports drags back through the ScrollListener methods. Those methods add up
 * the dragged pixels and turn each full row height into a one-row step of setCurrentItem, which
 * notifies the listeners.
 */
package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows an odd number of rows with the current item in the middle. Dragging or
 * flinging moves the current item a row at a time; a cyclic wheel wraps around its ends.
 */
public class WheelView extends LinearLayout implements WheelScroller.ScrollListener {

    private WheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    /**
     * Pixels dragged since the last step; each scroll start, stop and settle resets it to 0.
     */
    private int scrollOffset;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final WheelScroller scroller;
    /**
     * Both kinds of adapter notice rebuild the rows, so the rows follow the adapter's data.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        scroller = new WheelScroller(context, this);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter is unregistered first, so its changes stop rebuilding this wheel.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        if (adapter instanceof ListWheelAdapter) {
            ((ListWheelAdapter<?>) adapter).setDataChangedListener(new ListWheelAdapter.DataChangedListener() {
                @Override
                public void onDataChanged() {
                    rebuild();
                }
            });
        }
        rebuild();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    /** Padding on both sides of the rows, in dp. */
    public void setContentLeftAndRightPadding(int dp) {
        // dp to px, truncated: 10 dp at density 2.75 gives 27 px. Top and bottom padding are kept.
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void addOnWheelChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        // A cyclic wheel wraps any index: with 12 items, -1 becomes 11 and 13 becomes 1. A
        // non-cyclic wheel drops an out-of-range index and keeps its item.
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // No rebuild or notice when nothing changes, but only once rows exist, so the first call
        // still builds the window.
        if (index == currentItem && getChildCount() > 0) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy, so a listener may add listeners while it is being notified.
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onChanged(this, old, currentItem);
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (currentItem >= count) currentItem = count - 1;
        // An even count gets one more row: 4 visible items give half 2 and five rows,
        // currentItem-2 to currentItem+2.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            View row;
            // A blank 1 px row fills each slot past a non-cyclic list's ends. In a cyclic list
            // shorter than the window, it also fills each slot that would repeat the current item:
            // 2 items, current 0 and 5 rows give blank, 1, 0, 1, blank.
            if (index < 0 || index >= count || (cyclic && count < visibleItems && i != currentItem && index == currentItem)) {
                row = new View(getContext());
                row.setMinimumHeight(1);
            } else {
                row = adapter.getItemView(index, null, this);
                row.setAlpha(i == currentItem ? 1f : 0.4f);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int itemHeight() {
        View middle = getChildAt(getChildCount() / 2);
        int h = middle == null ? 0 : middle.getHeight();
        // Falls back to 48 px until layout gives the middle row a height, so onScrollDelta never
        // divides by zero.
        return h > 0 ? h : 48;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scroller.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onScrollStart() {
        scrollOffset = 0;
    }

    @Override
    public void onScrollDelta(int deltaY) {
        scrollOffset += deltaY;
        int h = itemHeight();
        // Division truncates toward zero: with 48 px rows, 100 px gives 2 steps and keeps 4 px,
        // and -30 px gives none. A positive sum moves to lower indices.
        int steps = scrollOffset / h;
        if (steps != 0) {
            scrollOffset -= steps * h;
            setCurrentItem(currentItem - steps, false);
        }
    }

    @Override
    public void onScrollStop() {
        scrollOffset = 0;
    }

    @Override
    public void onScrollSettled() {
        scrollOffset = 0;
    }
}
