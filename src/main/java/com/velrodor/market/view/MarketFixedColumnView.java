/*
 * Lays out a header row whose first columns stay fixed and whose remaining columns sit in a
 * horizontally scrolling strip, above a pull-to-refresh list fed by FixedColumnAdapter. addColumns
 * builds the header and hands its scrolling container to the adapter. setColumnListeners stores
 * the row binder and the click listener, and setData pushes the rows plus that binder to the
 * adapter. dispatchTouchEvent splits each gesture by direction: vertical drags go to the list, and
 * horizontal drags go to the strip and cancel the list's touch. downX, downY and scrollState carry
 * that decision across the events of one gesture.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshListView;
import com.velrodor.market.adapter.FixedColumnAdapter;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有固定列的列表View。
 *
 */
public class MarketFixedColumnView<T> extends LinearLayout implements AdapterView.OnItemClickListener {
    private LinearLayout columnTitle;
    private UPPullToRefreshListView listView;

    private FixedColumnAdapter<T> adapter;

    private FixedColumnAdapter.ColumnViewCallback<T> columnBinder;
    private ItemClickListener<T> itemClickListener;

    // 触摸处理
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Holds 0 while the gesture direction is undecided, 1 once it locks vertical and 2 once it
     * locks horizontal. It is reset on up or cancel.
     */
    private int scrollState = 0;

    public MarketFixedColumnView(Context context) {
        this(context, null);
    }

    public MarketFixedColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The minimum travel, scaled for screen density, before a drag counts as a scroll.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.market_fixed_column_view, this, true);

        columnTitle = (LinearLayout) findViewById(R.id.column_title);
        listView = (UPPullToRefreshListView) findViewById(R.id.column_list);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setSelector(R.drawable.up_base_item_selector);

        adapter = new FixedColumnAdapter<>(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * 设置可滚动列
     * @param columnView 列视图
     * @param fixedCount 不滚动列数
     */
    public void addColumns(View[] columnView, ViewGroup.LayoutParams[] columnLayoutParams, int fixedCount) {
        // Views with an index below fixedCount go straight into the header, and the rest share one
        // horizontal strip. For 5 views and fixedCount 2, views 0 and 1 stay fixed and views 2 to
        // 4 scroll. If fixedCount is at least the array length, no strip is made.
        // columnLayoutParams needs an entry for every view.
        columnTitle.removeAllViews();
        LinearLayout scrollColumnView = null;
        for (int i = 0; i < columnView.length; i++) {
            if (i < fixedCount) {
                columnTitle.addView(columnView[i], columnLayoutParams[i]);
            } else {
                // The strip and its scroll container are created on the first scrolling column, so
                // one call makes at most one container.
                if (scrollColumnView == null) {
                    scrollColumnView = new LinearLayout(getContext());
                    scrollColumnView.setOrientation(LinearLayout.HORIZONTAL);
                    ScrollableHorizontalView scrollViewHolder = new ScrollableHorizontalView(getContext());
                    scrollViewHolder.addView(scrollColumnView);
                    columnTitle.addView(scrollViewHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Storing the container in the adapter is what lets dispatchTouchEvent find it
                    // later through getFixedColumnView.
                    adapter.setFixedColumnView(scrollViewHolder);
                }
                scrollColumnView.addView(columnView[i], columnLayoutParams[i]);
            }
        }
    }

    public UPPullToRefreshListView getRefreshView() {
        return listView;
    }

    public void setColumnListeners(FixedColumnAdapter.ColumnViewCallback<T> callback, ItemClickListener<T> itemClickListener) {
        this.columnBinder = callback;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passes the binder stored by setColumnListeners, so that method must be called first for rows
     * to be bound with it.
     */
    public void setData(List<T> dataList) {
        adapter.setData(dataList, columnBinder);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // Passes the adapter's whole data list together with the clicked position, not a
            // single item.
            itemClickListener.onItemClick(adapter.getDataList(), position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a scrolling strip there is nothing to coordinate, so touches take the normal
        // path.
        ScrollableHorizontalView fixedColumnView = adapter.getFixedColumnView();
        if (fixedColumnView == null) {
            return super.dispatchTouchEvent(ev);
        }

        // The raw action is compared, so actions that carry a pointer index match no case and go
        // straight to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The strip also sees the down event, so it has a start point if the gesture later
                // turns horizontal. The list still receives it below.
                fixedColumnView.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(ev.getX() - downX);
                float diffY = Math.abs(ev.getY() - downY);
                if (scrollState == 1) {
                    return super.dispatchTouchEvent(ev);
                } else if (scrollState == 2) {
                    fixedColumnView.onTouchEvent(ev);
                    return true;
                } else if (diffY > diffX && diffY > touchSlop) {
                    scrollState = 1;
                } else if (diffX > diffY && diffX > touchSlop) {
                    scrollState = 2;
                    fixedColumnView.onTouchEvent(ev);
                    // Rewriting the same event to CANCEL and dispatching it to the list ends any
                    // press or scroll the list had started, while the strip takes over the
                    // gesture.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
            // Up and cancel reach both the strip and the list, and they clear the lock for the
            // next gesture.
            case MotionEvent.ACTION_UP:
                fixedColumnView.onTouchEvent(ev);
                scrollState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                fixedColumnView.onTouchEvent(ev);
                scrollState = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ItemClickListener<T> {
        void onItemClick(List<T> dataList, int position);
    }

    /**
     * A horizontal scroller with no overscroll effect and no scrollbar. It can be frozen, and it
     * reports every change of scroll position to its listeners.
     */
    public static class ScrollableHorizontalView extends HorizontalScrollView {
        private final ArrayList<ScrollChangeListener> scrollListeners = new ArrayList<>();
        private boolean scrollable = true;

        public ScrollableHorizontalView(Context context) {
            this(context, null);
        }

        public ScrollableHorizontalView(Context context, AttributeSet attrs) {
            super(context, attrs);

            setOverScrollMode(OVER_SCROLL_NEVER);
            setHorizontalScrollBarEnabled(false);
        }

        public void addScrollListener(ScrollChangeListener scrollListener) {
            scrollListeners.add(scrollListener);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!scrollable) {
                return false;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            // Listeners are called in the order they were added. Nothing removes them, so each one
            // stays registered for the life of this view.
            for (ScrollChangeListener listener: scrollListeners) {
                listener.onScrollChanged2(l, t, oldl, oldt);
            }
        }
    }

    public interface ScrollChangeListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
