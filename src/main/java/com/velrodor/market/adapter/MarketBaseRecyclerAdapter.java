/*
 * Base for the market list adapters: each subclass supplies row lookup and its backing list, and
 * every row click goes to the one shared listener with that list and the clicked position.
 */
package com.velrodor.market.adapter;

import android.support.v7.widget.RecyclerView;

import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

abstract public class MarketBaseRecyclerAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onItemClick(ArrayList<UPMarketData> items, int position);
    }

    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    abstract Object getItem(int position);

    abstract public ArrayList<UPMarketData> getItemList();
}
