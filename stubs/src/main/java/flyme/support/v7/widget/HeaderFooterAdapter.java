package flyme.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter that a vendor RecyclerView holds: the header views, then the caller's adapter's
 * items, then the footer views (MzRecyclerView). It also carries a plain support adapter, so that
 * getAdapter() is always the vendor Adapter type.
 */
class HeaderFooterAdapter extends RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {

    static class FixedHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private final List<android.support.v7.widget.RecyclerView.ViewHolder> mHeaders;
    private final List<android.support.v7.widget.RecyclerView.ViewHolder> mFooters;

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000;
    private final android.support.v7.widget.RecyclerView.Adapter mInner;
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
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + mHeaders.size() + i, toPosition + mHeaders.size() + i);
            }
        }
    };

    @SuppressWarnings("unchecked")
    HeaderFooterAdapter(android.support.v7.widget.RecyclerView.Adapter inner,
                        List<android.support.v7.widget.RecyclerView.ViewHolder> headers,
                        List<android.support.v7.widget.RecyclerView.ViewHolder> footers) {
        mInner = inner;
        mHeaders = headers;
        mFooters = footers;
        setHasStableIds(inner.hasStableIds());
        inner.registerAdapterDataObserver(mObserver);
    }

    @SuppressWarnings("unchecked")
    void release() {
        mInner.unregisterAdapterDataObserver(mObserver);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int h = mHeaders.size();
        int n = mInner.getItemCount();
        if (position < h) {
            return TYPE_HEADER + position;
        }
        if (position >= h + n) {
            return TYPE_FOOTER + position - h - n;
        }
        return mInner.getItemViewType(position - h);
    }

    @Override
    public long getItemId(int position) {
        int h = mHeaders.size();
        if (position < h || position >= h + mInner.getItemCount()) {
            return RecyclerView.NO_ID;
        }
        return mInner.getItemId(position - h);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new FixedHolder(detach(mHeaders.get(viewType - TYPE_HEADER).itemView));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new FixedHolder(detach(mFooters.get(viewType - TYPE_FOOTER).itemView));
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof FixedHolder)) {
            mInner.onBindViewHolder(holder, position - mHeaders.size(), payloads);
        }
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            mInner.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            mInner.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            mInner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInner.onDetachedFromRecyclerView(recyclerView);
    }

    android.support.v7.widget.RecyclerView.Adapter getInner() {
        return mInner;
    }
}
