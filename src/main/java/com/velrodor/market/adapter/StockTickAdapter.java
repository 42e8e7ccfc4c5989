/*
 * Lists the trades of one instrument as rows of time, price, volume and flag. The ticks depend on
 * the UPMarketData set alongside them, which supplies the price precision, the reference price for
 * colouring, and setCode/category to pick the flag scheme. The rows are display only, since
 * isEnabled returns false for every position. setMarketDataAndTicks replaces both together, while
 * setMarketData changes only the market data.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tick列表Adapter
 *
 */
public class StockTickAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<UPMarketTickData> mTickList;
    /**
     * Stays null until a non-null value is set. While it is null, bindTick leaves the rows
     * unfilled.
     */
    private UPMarketData mMarketData;

    public StockTickAdapter(Context context) {
        mContext = context;
        mTickList = new ArrayList<>();
    }

    /**
     * 昨收、昨结算至少一个数据非0时返回true
     */
    public boolean hasValidPrevPrice() {
        return mMarketData != null &&
                (!MarketUtils.isAllZero(mMarketData.yClosePrice) ||
                        !MarketUtils.isAllZero(mMarketData.ySettlementPrice));
    }

    /**
     * A null value is ignored and the previous data kept. The tick list is never touched here.
     */
    public void setMarketData(UPMarketData marketData) {
        if (marketData == null) {
            return;
        }
        mMarketData = marketData;

        notifyDataSetChanged();
    }

    /**
     * A null marketData returns before clearing, so the old ticks and old data both stay.
     */
    public void setMarketDataAndTicks(UPMarketData marketData, List<UPMarketTickData> tickDataList) {
        if (marketData == null) {
            return;
        }
        mTickList.clear();
        if (tickDataList != null) {
            mTickList.addAll(tickDataList);
        }
        mMarketData = marketData;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTickList.size();
    }

    /**
     * No bounds check, so an index outside the list makes ArrayList throw.
     */
    public UPMarketTickData getTickAt(int position) {
        return mTickList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTickAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // 列表项不可点击
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TickHolder holder;
        View rootView;
        if (convertView == null) {
            holder = createTickHolder(parent);
            rootView = holder.rootView;
            rootView.setTag(holder);
        } else {
            holder = (TickHolder) convertView.getTag();
            rootView = convertView;
        }
        bindTick(holder, position);
        return rootView;
    }

    private TickHolder createTickHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.market_stock_tick_item, parent, false);
        return new TickHolder(rootView);
    }

    private void bindTick(TickHolder holder, int position) {
        UPMarketTickData tick = getTickAt(position);
        if (mMarketData == null || tick == null) {
            return;
        }
        // The price uses the instrument's precise value for its decimal places.
        holder.timeTv.setText(MarketFormatter.formatMinutes(tick.minutes));
        holder.priceTv.setText(NumberFormatUtil.formatDecimal(tick.nowPrice, mMarketData.precise));

        holder.volumeTv.setText(NumberFormatUtil.formatVolume(tick.nowVol));
        // The flag is made visible first because a recycled row may have been set INVISIBLE by the
        // category-14 branch.
        holder.flagTv.setVisibility(View.VISIBLE);
        // When setCode is 8 or category is 13, the price is coloured against ySettlementPrice and
        // the flag comes from an eight-way table. Flags 0, 1, 2 and 6 use the rise colour, and 3,
        // 4, 5 and any other value use the fall colour.
        if (mMarketData.setCode == 8 || mMarketData.category == 13) {
            holder.priceTv.setTextColor(MarketFormatter.getChangeColor(mContext, tick.nowPrice, mMarketData.ySettlementPrice));
            holder.priceTv.setPadding(0, 0, 0, 0);
            if (tick.inOutFlag == 0x00) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_sk));
                holder.flagTv.setTextColor(MarketFormatter.getRiseColor(mContext));
            } else if (tick.inOutFlag == 0x01) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_dk));
                holder.flagTv.setTextColor(MarketFormatter.getRiseColor(mContext));
            } else if (tick.inOutFlag == 0x02) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_kk));
                holder.flagTv.setTextColor(MarketFormatter.getRiseColor(mContext));
            } else if (tick.inOutFlag == 0x03) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_sp));
                holder.flagTv.setTextColor(MarketFormatter.getFallColor(mContext));
            } else if (tick.inOutFlag == 0x04) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_dp));
                holder.flagTv.setTextColor(MarketFormatter.getFallColor(mContext));
            } else if (tick.inOutFlag == 0x05) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_kp));
                holder.flagTv.setTextColor(MarketFormatter.getFallColor(mContext));
            } else if (tick.inOutFlag == 0x06) {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_dh));
                holder.flagTv.setTextColor(MarketFormatter.getRiseColor(mContext));
            } else {
                holder.flagTv.setText(mContext.getResources().getText(R.string.market_stock_inout_flag_kh));
                holder.flagTv.setTextColor(MarketFormatter.getFallColor(mContext));
            }
        } else {
            // Every other instrument is coloured against yClosePrice.
            holder.priceTv.setTextColor(MarketFormatter.getChangeColor(mContext, tick.nowPrice, mMarketData.yClosePrice));
            // Category 14 hides the flag but keeps its space, since INVISIBLE still takes up room.
            if (mMarketData.category == 14) {
                holder.flagTv.setVisibility(View.INVISIBLE);
            } else {
                // Flag 0 shows "B" in the rise colour, and any other value shows "S" in the fall
                // colour.
                if (tick.inOutFlag == 0x00) {
                    holder.flagTv.setText("B");
                    holder.flagTv.setTextColor(MarketFormatter.getRiseColor(mContext));
                } else {
                    holder.flagTv.setText("S");
                    holder.flagTv.setTextColor(MarketFormatter.getFallColor(mContext));
                }
            }
        }
    }

    private class TickHolder {
        final View rootView;
        final TextView timeTv;
        final TextView priceTv;
        final TextView volumeTv;
        final TextView flagTv;

        TickHolder(View rootView) {
            this.rootView = rootView;
            timeTv = rootView.findViewById(R.id.stock_tick_time);
            priceTv = rootView.findViewById(R.id.stock_tick_price);
            volumeTv = rootView.findViewById(R.id.stock_tick_vol);
            flagTv = rootView.findViewById(R.id.stock_tick_flag);
        }
    }
}
