/*
 * Shows a fixed set of UPMarketData entries in a fixed order, with one icon per row. The
 * constructor's list serves as a template that fixes how many rows there are and their order, and
 * setData only swaps in fresh entries whose code matches a template entry. showOrderedData drops
 * the fresh entries and shows the template again. Icons are looked up by row position, so the icon
 * array must line up with the template order.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketGlobalListAdapter extends MarketBaseRecyclerAdapter {
    private final Context mContext;
    private final int[] mOrderedIconArray;
    private final ArrayList<UPMarketData> mOrderedDataList;
    /**
     * Rows currently shown; it has the template's size after setData or showOrderedData, and is
     * empty before either is called.
     */
    private final ArrayList<UPMarketData> mDataList = new ArrayList<>();

    public MarketGlobalListAdapter(Context context, int[] iconArray, List<UPMarketData> orderedDataList) {
        mContext = context;
        mOrderedIconArray = iconArray;
        // The template is copied, so the caller's later edits to its list don't change row order.
        mOrderedDataList = new ArrayList<>(orderedDataList);
    }

    /**
     * Null data is ignored and the current rows stay. For each template entry, the first entry in
     * data with an equal code is used, otherwise the template entry itself; entries in data that
     * match no template code are dropped. Example: template [A, B, C] and data [C', X, A'] give
     * rows [A', B, C']. The scan costs template size times data size.
     */
    public void setData(List<UPMarketData> data) {
        if (data == null) {
            return;
        }
        mDataList.clear();
        for (UPMarketData orderedData : mOrderedDataList) {
            UPMarketData foundData = null;
            for (UPMarketData d : data) {
                // Template codes must be non-null, since equals is called on them.
                if (orderedData.code.equals(d.code)) {
                    foundData = d;
                    break;
                }
            }
            if (foundData != null) {
                mDataList.add(foundData);
            } else {
                mDataList.add(orderedData);
            }
        }
        notifyDataSetChanged();
    }

    public void showOrderedData() {
        mDataList.clear();
        mDataList.addAll(mOrderedDataList);
        notifyDataSetChanged();
    }

    @Override
    public UPMarketData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public ArrayList<UPMarketData> getItemList() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.market_global_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        UPMarketData marketData = getItem(position);
        if (marketData == null) {
            return;
        }

        // The icon array needs an entry for every row, else this throws
        // ArrayIndexOutOfBoundsException.
        vh.icon.setBackgroundResource(mOrderedIconArray[position]);
        vh.name.setText(marketData.name);
        vh.price.setText(MarketFormatter.formatPrice(marketData.nowPrice, marketData.precise));
        vh.ratio.setText(MarketFormatter.formatPercentOrDash(marketData.changeRatio, marketData.changeValue, marketData.nowPrice));
        // One change color is shared by the price and the ratio text.
        final int color = MarketFormatter.getChangeColor(mContext, marketData.changeValue);
        vh.price.setTextColor(color);
        vh.ratio.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View icon;
        final TextView name;
        final TextView price;
        final TextView ratio;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            ratio = itemView.findViewById(R.id.ratio);
        }

        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(mDataList, index);
            }
        }
    }
}
