/*
 * Base class for ListView adapters backed by a List. It gives a null-safe count, bounds-checked
 * items and ids equal to the position, and subclasses supply getView.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基础的Adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataSet;
    protected LayoutInflater mLayoutInflater;

    public BaseListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing for negative or too-large positions.
        if (mDataSet != null && position >= 0 && position < getCount()) {
            return mDataSet.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setDataSet(List<T> dataSet) {
        // Skips the refresh when the new list equals the current one element by element; passing
        // null clears the list, and getCount then returns 0.
        if (mDataSet == null || !mDataSet.equals(dataSet)) {
            this.mDataSet = dataSet;
            notifyDataSetChanged();
        }
    }
}
