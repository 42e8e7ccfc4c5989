/*
 * GridLayout that builds one child per ListAdapter item and rebuilds all of them whenever the
 * adapter reports a change. setAdapter moves the observer to the new adapter and fills the grid.
 * setupChildView clears and recreates every child, tagging each with its position. The shared
 * click listener maps a click back to an adapter position and item id for OnItemClickListener.
 * Changing the column count first replaces the children's layout params.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;

import com.meizu.flyme.wallet.common.R;

public class GridBlockLayout extends GridLayout {

    private static final String TAG = "GridBlockLayout";
    private ListAdapter mAdapter;
    /**
     * Registered only on the current adapter; setAdapter moves it.
     */
    private final DataSetObserver mObserver = new SimpleDataSetObserver();
    private OnItemClickListener mOnItemClickListener;

    public GridBlockLayout(Context context) {
        super(context);
    }

    public GridBlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridBlockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setColumnCount(int count) {
        int oldColumnCount = getColumnCount();
        if (oldColumnCount != count) {
            Log.d(TAG, "Grid layout count changed:" + oldColumnCount + " to " + count);
            /**
             * reset LayoutParams for all children view
             * or it will throw IllegalArgumentException
             */
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The fresh params carry none of the weights or top margins that setupChildView
                // assigned.
                getChildAt(i).setLayoutParams(new LayoutParams());
            }
            // call this after clean up LayoutParams
            super.setColumnCount(count);
        }
    }

    /**
     * This Grid layout support one view type only.
     *
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // Rejected before any state changes, so the previous adapter stays registered.
        if (adapter != null && adapter.getViewTypeCount() > 1) {
            throw new IllegalArgumentException("This Grid layout support one view type only.");
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        this.mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        setupChildView();
    }

    public void setupChildView() {
        // Children are always recreated, never recycled: getView gets no convert view, so every
        // call rebuilds the whole grid, and a null or empty adapter leaves it empty.
        removeAllViews();
        if (mAdapter == null || mAdapter.getCount() <= 0)
            return;

        int columnCount = getColumnCount();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = mAdapter.getView(i, null, null);
            // The tag is the adapter position; children are added in adapter order, so it also
            // equals the child index.
            view.setTag(i);
            // add item click listener
            view.setOnClickListener(mOnClickListener);
            // items after the first row get a top margin
            LayoutParams lp = new LayoutParams(
                    GridLayout.spec(UNDEFINED, 1f),
                    GridLayout.spec(UNDEFINED, 1f)
            );
            // With 4 columns, items 0 to 3 keep no margin and items 4 onward get the
            // block_plugin_vertical_padding dimension.
            if (i >= columnCount) {
                lp.topMargin = (int) getResources().getDimension(R.dimen.block_plugin_vertical_padding);
            }
            // Both specs use weight 1 with an undefined position, so items are placed
            // automatically and share the space equally.
            view.setLayoutParams(lp);

            addView(view);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until both a listener and an adapter are set.
            if (mOnItemClickListener == null || mAdapter == null) return;
            Object tagObj = v.getTag();
            if (tagObj instanceof Integer) {
                int pos = (int) tagObj;
                // getChildAt(pos) relies on the tag equalling the child index.
                View view = getChildAt(pos);
                long id = mAdapter.getItemId(pos);
                mOnItemClickListener.onItemClick(GridBlockLayout.this, view, pos, id);
            }
        }
    };

    class SimpleDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            // Any data change rebuilds the whole grid.
            setupChildView();
        }

        @Override
        public void onInvalidated() {
            // Invalidation leaves the current children in place.
            super.onInvalidated();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View parent, View view, int position, long id);
    }

}
