/*
 * Builds list rows from a fixed left part and a horizontally scrolling right part, both supplied
 * by a ColumnViewCallback. setData must run before the first getView, because the callback creates
 * and binds every row. The right part sits in a ScrollableHorizontalView that follows the shared
 * fixedColumnView. Each new row gets one ScrollSyncListener for later scrolls and one posted
 * ScrollRestoreTask to copy the current offset. Recycled rows are found again through the
 * RowHolder kept in the root view's tag.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.velrodor.market.view.MarketFixedColumnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定列Adapter
 *
 */
public class FixedColumnAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Owned copy of the caller's list. setData replaces its contents and never the list object, so
     * the reference handed out by getDataList stays valid.
     */
    private final ArrayList<T> mDataList;
    /**
     * Set by setData and used by createRowHolder and bindRow. It must be non-null before any row
     * is built.
     */
    private ColumnViewCallback<T> callback;

    /**
     * Package-visible so ScrollRestoreTask can read its scrollX when a new row is first laid out.
     */
    MarketFixedColumnView.ScrollableHorizontalView fixedColumnView;

    public FixedColumnAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * The list is replaced before the callback check, so a null callback throws after the old rows
     * are already cleared. A null list just leaves the adapter empty.
     */
    public void setData(List<T> list, ColumnViewCallback<T> callback) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback may not be null");
        }
        this.callback = callback;

        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it are not announced until
     * notifyDataSetChanged is called.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Only rows created after this call register a sync listener, so set it before the list first
     * asks for views.
     */
    public void setFixedColumnView(MarketFixedColumnView.ScrollableHorizontalView fixedColumnView) {
        this.fixedColumnView = fixedColumnView;
    }

    public MarketFixedColumnView.ScrollableHorizontalView getFixedColumnView() {
        return this.fixedColumnView;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        View rootView;
        if (convertView == null) {
            holder = createRowHolder();
            rootView = holder.rootView;
            rootView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            rootView = convertView;
        }
        bindRow(holder, position);
        return rootView;
    }

    private RowHolder createRowHolder() {
        LinearLayout rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        // Blocks focus from the child views so the row as a whole stays the focus target in the
        // list.
        rootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        View fixedView = callback.onCreateFixedView(mContext);
        // A null fixed view is simply left out. The holder then keeps null, and onBindFixedView
        // receives null.
        if (fixedView != null) {
            rootView.addView(fixedView);
        }
        View otherView = callback.onCreateOtherView(mContext);
        if (otherView != null) {
            MarketFixedColumnView.ScrollableHorizontalView scrollableHorizontalView = new MarketFixedColumnView.ScrollableHorizontalView(mContext);
            // The container's offset is driven by ScrollRestoreTask and ScrollSyncListener below,
            // not by its own content.
            scrollableHorizontalView.setScrollable(false);

            // 第一次加载时，未产生第一次滚动时，保持表头与表列一致的滚动的关键
            scrollableHorizontalView.post(new ScrollRestoreTask(this, scrollableHorizontalView));

            scrollableHorizontalView.addView(otherView);
            // Without a fixedColumnView the row still scrolls into its initial offset but no
            // longer follows later scrolls.
            if (fixedColumnView != null) {
                fixedColumnView.addScrollListener(new ScrollSyncListener(scrollableHorizontalView));
            }
            rootView.addView(scrollableHorizontalView);
        }
        return new RowHolder(rootView, fixedView, otherView);
    }

    /**
     * A null item returns early, so a recycled row keeps showing the previous item's content.
     */
    private void bindRow(RowHolder holder, int position) {
        T data = getItem(position);
        if (data == null) {
            return;
        }
        callback.onBindFixedView(holder.fixedView, data);
        callback.onBindOtherView(holder.otherView, data);
    }

    /**
     * The two create methods run once for each new row, and the two bind methods run on every
     * getView.
     */
    public interface ColumnViewCallback<T> {
        /**
         * 创建固定列的View
         */
        View onCreateFixedView(Context context);

        /**
         * 创建非固定列的View
         */
        View onCreateOtherView(Context context);

        /**
         * 绑定固定列数据
         */
        void onBindFixedView(View view, T data);

        /**
         * 绑定非固定列数据
         */
        void onBindOtherView(View view, T data);
    }

    private class RowHolder {
        final View rootView;
        final View fixedView;
        final View otherView;

        RowHolder(View rootView, View fixedView, View otherView) {
            this.rootView = rootView;
            this.fixedView = fixedView;
            this.otherView = otherView;
        }
    }

    // 同步滚动位置
    private class ScrollSyncListener implements MarketFixedColumnView.ScrollChangeListener {
        private MarketFixedColumnView.ScrollableHorizontalView scrollableHorizontalView;

        ScrollSyncListener(MarketFixedColumnView.ScrollableHorizontalView scrollableHorizontalView) {
            this.scrollableHorizontalView = scrollableHorizontalView;
        }

        @Override
        public void onScrollChanged2(int scrollX, int scrollY, int oldX, int oldY) {
            scrollableHorizontalView.smoothScrollTo(scrollX, scrollY);
        }
    }
}
