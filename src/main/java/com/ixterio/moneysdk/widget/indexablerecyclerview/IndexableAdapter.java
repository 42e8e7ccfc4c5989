/*
 * Holds the entries of an indexed list and defines how its two row kinds are made and bound. A
 * layout registers a change listener here. Each data change or notifyDataSetChanged call runs that
 * listener, so the layout rebuilds its rows.
 */
package com.ixterio.moneysdk.widget.indexablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an IndexableLayout: index title rows and content rows, made and filled by the subclass.
 */
public abstract class IndexableAdapter<T extends IndexableItem> {

    public interface ItemClickListener<T> {
        void onItemClick(View view, int originalPosition, int currentPosition, T entity);
    }

    /**
     * The entries in the order given. The layout sorts a copy, so positions in this list are the
     * original positions passed to the click listener.
     */
    private final List<T> items = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;
    private Runnable changeListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        items.clear();
        if (datas != null) items.addAll(datas);
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        if (datas != null) items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the list itself, not a copy: changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Writes the same field as setOnItemClickListener, so whichever setter is called last is the
     * one used.
     */
    public void setOnItemContentClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    ItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    public void notifyDataSetChanged() {
        if (changeListener != null) changeListener.run();
    }
}
