/*
 * Shows a rise/fall ranking in a RecyclerView, one row per UPMarketData with name, code, price and
 * change. The rows come from a private copy filled by setData. A tap on a row hands the whole list
 * and the tapped position to the inherited mListener.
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

/**
 * 行情涨跌排行榜列表Adapter
 *
 */
public class MarketRiseFallListAdapter extends MarketBaseRecyclerAdapter {
    private final Context mContext;
    /**
     * Replaced by setData and handed out directly by getItemList.
     */
    private final ArrayList<UPMarketData> mDataList;

    public MarketRiseFallListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * Copies the entries, so later changes to the caller's list do not show up. A null list
     * empties the ranking.
     */
    public void setData(List<UPMarketData> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_rise_fall_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder is also the click listener for the whole row view, so its own adapter
        // position picks the item.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        UPMarketData data = getItem(position);
        if (data == null) {
            return;
        }
        viewHolder.tv1.setText(data.name);
        viewHolder.tv2.setText(data.code);
        viewHolder.tv3.setText(MarketFormatter.formatPrice(data.nowPrice, data.precise));
        // When tradeStatus equals 3, the change cell shows MarketFormatter's name for that status
        // instead of a percentage.
        if (data.tradeStatus == 3) {
            viewHolder.tv4.setText(MarketFormatter.getTradeStatusName(mContext, data.tradeStatus));
        } else {
            viewHolder.tv4.setText(MarketFormatter.formatPercentOrDash(data.changeRatio, data.changeValue, data.nowPrice));
        }
        // One colour, taken from changeValue, is shared by the price and change cells, even when
        // the status name is shown.
        int color = MarketFormatter.getChangeColor(mContext, data.changeValue);
        viewHolder.tv3.setTextColor(color);
        viewHolder.tv4.setTextColor(color);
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


        MyViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
        }

        @Override
        public void onClick(View v) {
            // The position is passed on unchecked, so the listener gets RecyclerView.NO_POSITION
            // (-1) if the item is pending removal.
            int position = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(mDataList, position);
            }
        }
    }
}
