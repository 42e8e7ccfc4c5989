/*
 * Wraps an inflated RecyclerView item view and caches child views by id, so a found view is looked
 * up with findViewById only once per holder.
 */
package com.meizu.media.comment.model;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flyme.support.v7.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mChildViews;
    private View mItemView;

    private RecyclerViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        this.mItemView = itemView;
        this.mChildViews = new SparseArray<>();
    }

    public static RecyclerViewHolder create(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView attaches item views itself; parent only
        // supplies layout params.
        View itemView = inflater.inflate(layoutId, parent, false);
        return create(parent, itemView);
    }

    private static RecyclerViewHolder create(ViewGroup parent, View itemView) {
        return new RecyclerViewHolder(itemView, parent);
    }

    /**
     * 通过viewId获取该Item布局的子view
     */
    public <T extends View> T getView(int viewId) {
        View childView = mChildViews.get(viewId);
        if (childView == null) {
            childView = mItemView.findViewById(viewId);
            // A missing id stores null, and since a null hit falls back to findViewById, the
            // search is repeated on later calls.
            mChildViews.put(viewId, childView);
        }
        // Unchecked cast: the caller's T must match the view's actual class, or a
        // ClassCastException occurs where the result is assigned.
        return (T) childView;
    }

    public View getConvertView() {
        return mItemView;
    }
}
