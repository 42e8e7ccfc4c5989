/*
 * Presents one flat list: headers first, then the inner adapter's rows, then footers, and maps
 * each position back to its part. Header and footer view types are negative numbers derived from
 * their index, so the inner adapter's view types must stay outside those ranges; any type inside
 * them is given a header or footer view, and the inner adapter is never asked. The observer shifts
 * the inner adapter's change notices by the header count. Headers and footers are plain views
 * placed in a fresh FrameLayout holder and are never bound.
 */
package com.meizu.flyme.wallet.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Wraps an adapter with header views above and footer views below its rows. */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types of header i and footer i: TYPE_HEADER - i and TYPE_FOOTER - i. */
    private static final int TYPE_HEADER = -1000;
    /**
     * Header types count down from -1000 and footer types from -100000, so the two ranges meet
     * only after 99000 headers (-1000 - 99000 = -100000).
     */
    private static final int TYPE_FOOTER = -100000;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * Shifts inner positions past the headers: with 2 headers, an inner insert at 0 is reported as
     * an insert at 2.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaches from the old adapter, so its later changes no longer reach this wrapper.
        if (mInner != null) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
        mInner = adapter;
        if (mInner != null) {
            mInner.registerAdapterDataObserver(mObserver);
        }
        // Every count and position may have changed, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInner;
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        // Adding or removing a header shifts all later positions and the indices, and so the view
        // types, of later headers; hence a full refresh.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        mHeaders.remove(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooters.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaders.size();
    }

    public int getFooterViewsCount() {
        return mFooters.size();
    }

    public View getHeaderView() {
        // Returns only the first header, or null when there is none.
        return mHeaders.isEmpty() ? null : mHeaders.get(0);
    }

    public View getFooterView() {
        return mFooters.isEmpty() ? null : mFooters.get(0);
    }

    private int innerCount() {
        return mInner == null ? 0 : mInner.getItemCount();
    }

    public boolean isHeader(int position) {
        // With 2 headers, 5 rows and 1 footer, positions 0-1 are headers, 2-6 are rows and 7 is
        // the footer, giving an item count of 8.
        return position < mHeaders.size();
    }

    public boolean isFooter(int position) {
        // In that example the footer starts at 2 + 5 = 7. With no inner adapter, every position
        // past the headers is a footer.
        return position >= mHeaders.size() + innerCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + innerCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header 1 gets -1001, and the footer at position 7 in the example gets -100000 - 0.
            return TYPE_HEADER - position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER - (position - mHeaders.size() - innerCount());
        }
        // A position reaching here is a row, which means mInner is set, since innerCount() is 0
        // without it.
        return mInner.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Decodes the type back to an index: -1001 gives header 1. The range check keeps inner
        // types out.
        if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - mHeaders.size()) {
            view = mHeaders.get(TYPE_HEADER - viewType);
        } else if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - mFooters.size()) {
            view = mFooters.get(TYPE_FOOTER - viewType);
        }
        if (view != null) {
            // A view can have only one parent, so it is taken out of any earlier holder before
            // going into this one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout holder = new FrameLayout(parent.getContext());
            // The holder spans the full width and takes the header's own height.
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.addView(view);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(holder) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position) && !isFooter(position)) {
            // Only rows are bound, with the header offset removed: position 3 with 2 headers binds
            // inner row 1.
            mInner.onBindViewHolder(holder, position - mHeaders.size());
        }
    }
}
