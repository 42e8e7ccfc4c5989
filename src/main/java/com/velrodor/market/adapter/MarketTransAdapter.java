/*
 * Feeds an AdapterView with one row per individual trade, turning each UPMarketTransData into a
 * display-ready TransRow. setTransData rebuilds the whole row list and stores the market snapshot,
 * while setMarketData only swaps the snapshot, whose precise and yClosePrice set price digits and
 * price color when rows are bound. getView reuses recycled row views through a TransViewHolder
 * kept in the view tag, and bindViewHolder formats time, price, volume and the large-trade marker
 * from the row plus the snapshot. Nothing is drawn until a non-null snapshot has been supplied.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketTransAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Pixel sizes read once from dimension resources; the small size is used only for split
     * volumes whose hundreds part exceeds 99.
     */
    private final int mNormalTextSize;
    private final int mSmallTextSize;

    /**
     * Rebuilt from scratch by setTransData, in the same order as the input list.
     */
    private final ArrayList<TransRow> mItems;
    /**
     * Null until setMarketData or setTransData receives non-null data; bindViewHolder draws
     * nothing while it is null.
     */
    private UPMarketData mData;

    public MarketTransAdapter(Context context) {
        mContext = context;

        mItems = new ArrayList<>();

        mNormalTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trans_text_size);
        mSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trans_small_text_size);
    }

    /**
     * True once a snapshot exists whose yClosePrice is not within 1e-6 of zero, the tolerance
     * MarketUtils.isAllZero applies.
     */
    public boolean hasValidClose() {
        return mData != null && !MarketUtils.isAllZero(mData.yClosePrice);
    }

    /**
     * A null argument is ignored, so the previous snapshot and all rows stay as they are.
     */
    public void setMarketData(UPMarketData data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }
    /**
     * Returns before clearing when data is null, so old rows survive, while a null values list
     * with non-null data empties the list. Consecutive trades sharing one time are numbered: times
     * 93000, 93000, 93000, 93003 give "09:30:00", "2", "3", "09:30:03". A trade that returns to an
     * earlier time after a different one starts a new group with its clock time.
     */
    public void setTransData(UPMarketData data, List<UPMarketTransData> values) {
        if (data == null) {
            return;
        }
        mItems.clear();
        if (values != null) {
            int lastTime = 0;
            int rowIndex = 0;
            for (int i = 0; i < values.size(); i++) {
                UPMarketTransData v = values.get(i);
                TransRow row = new TransRow();
                row.price = v.price;
                row.volume = v.dealVol;
                row.flag = v.inOutFlag;
                // Price times volume must reach 200000; price 10.0 with volume 20000 gives exactly
                // 200000 and counts as large.
                row.large = v.price * v.dealVol >= 200000;

                if (lastTime == v.time) {
                    row.time = String.valueOf(++rowIndex);
                } else {
                    row.time = MarketFormatter.formatClockTime(v.time);
                    lastTime = v.time;
                    rowIndex = 1;
                }
                mItems.add(row);
            }
        }
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public TransRow getItemAt(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list does not treat rows as clickable or
        // selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransViewHolder holder;
        View retView;
        // A fresh view stores its holder as the tag, and a recycled view is expected to carry the
        // holder stored here.
        if (convertView == null) {
            holder = createViewHolder(parent);
            retView = holder.rootView;
            retView.setTag(holder);
        } else {
            holder = (TransViewHolder) convertView.getTag();
            retView = convertView;
        }
        bindViewHolder(holder, position);
        return retView;
    }

    private TransViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.market_stock_trans_item, parent, false);
        return new TransViewHolder(rootView);
    }

    @SuppressWarnings("deprecation")
    private void bindViewHolder(TransViewHolder holder, int position) {
        TransRow value = getItemAt(position);
        if (mData == null || value == null) {
            return;
        }
        holder.timeView.setText(value.time);
        holder.priceView.setText(NumberFormatUtil.formatDecimal(value.price, mData.precise));

        // Volume is split into hundreds and remainder. With remainder 0, or hundreds of 10000 or
        // more, only the hundreds are shown and any remainder is dropped; otherwise the remainder
        // follows as an underlined two-digit suffix. Example: 12345 gives 123 plus underlined 45
        // in the small size, and 705 gives 7 plus underlined 05 in the normal size.
        long vol = value.volume / 100L;
        long odd = value.volume % 100L;
        if (odd == 0 || vol >= 10000L) {
            holder.volumeView.setText(NumberFormatUtil.formatVolume((double) vol));
            holder.volumeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
        } else {
            holder.volumeView.setText(Html.fromHtml(vol + "<u>" + (odd < 10 ? "0" + odd : odd) + "</u>"));
            holder.volumeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, vol > 99 ? mSmallTextSize : mNormalTextSize);
        }

        // The marker shows only for large rows; flag 1 picks the sell shape and any other flag the
        // buy shape.
        if (value.large) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setBackgroundResource(value.flag == 1 ? R.drawable.market_stock_trans_big_sell_shape : R.drawable.market_stock_trans_big_buy_shape);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

        // Price color compares the trade price with yClosePrice within 1e-6; volume color uses the
        // same flag split, flag 1 giving the fall color.
        holder.priceView.setTextColor(MarketFormatter.getChangeColor(mContext, value.price, mData.yClosePrice));
        if (value.flag == 1) {
            holder.volumeView.setTextColor(MarketFormatter.getFallColor(mContext));
        } else {
            holder.volumeView.setTextColor(MarketFormatter.getRiseColor(mContext));
        }
    }

    /**
     * Holds the four child views of one inflated row so binding skips repeated findViewById
     * lookups.
     */
    private class TransViewHolder {
        final View rootView;
        final TextView timeView;
        final TextView priceView;
        final TextView volumeView;
        final View flagView;

        TransViewHolder(View view) {
            rootView = view;
            timeView = (TextView) view.findViewById(R.id.stock_trans_time);
            priceView = (TextView) view.findViewById(R.id.stock_trans_price);
            volumeView = (TextView) view.findViewById(R.id.stock_trans_vol);
            flagView = view.findViewById(R.id.stock_trans_flag);
        }
    }

    /**
     * time holds either a formatted clock time or a sequence number within a run of equal trade
     * times.
     */
    private class TransRow {
        String time;
        double price;
        long volume;
        byte flag;
        boolean large;
    }
}
