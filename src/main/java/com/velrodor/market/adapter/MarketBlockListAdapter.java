/*
 * Shows one row per UPMarketData entry, from a list the adapter owns. setData replaces that list
 * and refreshes all rows, and onBindViewHolder fills each row's four text fields through
 * MarketFormatter and passes the rise, equal and fall counts to the rate view. Each inflated row
 * is its own click listener, so a click reports the clicked position and the adapter's live list
 * to the listener held by the base class.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketRiseFallRateView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketBlockListAdapter extends MarketBaseRecyclerAdapter {
    private final Context mContext;
    private final ArrayList<UPMarketData> mDataList;

    public MarketBlockListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list just empties the rows.
     */
    public void setData(List<UPMarketData> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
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
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.market_block_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        UPMarketData marketData = getItem(position);
        // A null element can enter through setData, since addAll copies nulls; such a row keeps
        // whatever the recycled holder last showed.
        if (marketData == null) {
            return;
        }

        vh.tv1.setText(MarketFormatter.orDash(marketData.name));
        vh.tv2.setText(MarketFormatter.formatPercentOrDash(marketData.changeRatio, marketData.changeValue, marketData.nowPrice));
        vh.tv3.setText(MarketFormatter.orDash(marketData.headName));
        vh.tv4.setText(MarketFormatter.formatPercentOrDash(marketData.headChangeRatio, marketData.headChangeValue, marketData.headNowPrice));
        vh.rateView.setCounts(marketData.riseCount, marketData.equalCount, marketData.fallCount);

        // Each figure takes its color from its own change: tv2 follows the entry's changeValue,
        // tv4 follows headChangeValue.
        vh.tv2.setTextColor(MarketFormatter.getChangeColor(mContext, marketData.changeValue));
        vh.tv4.setTextColor(MarketFormatter.getChangeColor(mContext, marketData.headChangeValue));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv1;
        final TextView tv2;
        final TextView tv3;
        final TextView tv4;
        final MarketRiseFallRateView rateView;

        MyViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            rateView = itemView.findViewById(R.id.rate_view);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or an update is pending, and that -1 reaches the listener unchanged; the
            // list passed is the adapter's own, so a later setData changes it.
            int index = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(mDataList, index);
            }
        }
    }
}
