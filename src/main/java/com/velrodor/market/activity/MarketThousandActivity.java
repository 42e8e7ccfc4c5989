/*
 * Thousand-level order book screen for one stock passed in the intent extra "data". While the
 * screen is started, monitorAgent pushes price-order data for that stock to
 * ThousandResponseCallback, which hands it to OrderAdapter. The adapter pairs the buy and sell
 * price arrays index by index into PriceLevel rows. OrderViewHolder renders each row's buy and
 * sell halves, coloring the price against the previous close. Monitoring starts in onStart and
 * stops in onStop under the same id 0.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketPriceOrderData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;

/**
 * 千档行情界面
 *
 */
public class MarketThousandActivity extends UPBaseActivity implements View.OnClickListener {
    private ListView stockList;

    OrderAdapter orderAdapter;

    private UPMarketData marketData;
    private UPMarketMonitorAgent monitorAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            marketData = getIntent().getParcelableExtra("data");
        }
        if (marketData == null) {
            // Returning before setContentView means initViews never runs; finishing inside
            // onCreate makes Android skip onStart and onStop, so the unset monitorAgent is never
            // reached.
            finish();
            return;
        }
        setContentView(R.layout.market_thousand_activity);
        initViews();
    }

    private void initViews() {
        monitorAgent = new UPMarketMonitorAgent(this);

        stockList = findViewById(R.id.stock_list);

        findViewById(R.id.back_btn).setOnClickListener(this);

        orderAdapter = new OrderAdapter(this);
        stockList.setAdapter(orderAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Id 0 ties this request to the stopMonitor(0) call in onStop, so pushes arrive only while
        // the screen is started.
        monitorAgent.startMonitorPriceOrderData(0, new UPMarketParam(marketData.setCode, marketData.code), new ThousandResponseCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        monitorAgent.stopMonitor(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * Gives the inner view holder the activity as Context for the color lookups.
     */
    private Context getActivityContext() {
        return this;
    }

    /**
     * One depth of the order book, numbered from 1; either side may be null when that side's array
     * is shorter.
     */
    private class PriceLevel {
        final int level;
        UPMarketPriceOrderData.PriceItem buyItem;
        UPMarketPriceOrderData.PriceItem sellItem;

        PriceLevel(int l) {
            level = l;
        }
    }

    class OrderAdapter extends BaseAdapter {
        final ArrayList<PriceLevel> items = new ArrayList<>();
        final Context context;

        OrderAdapter(Context c) {
            context = c;
        }

        void setPriceOrderData(UPMarketPriceOrderData priceData) {
            items.clear();
            if (priceData != null) {
                // Example: 3 buy prices and 5 sell prices give 5 levels, and levels 4 and 5 have
                // only a sell item. A null priceData leaves the list empty; both arrays must be
                // non-null.
                int size = Math.max(priceData.buyPriceList.length, priceData.sellPriceList.length);
                for (int i = 0; i < size; i++) {
                    PriceLevel level = new PriceLevel(i + 1);
                    if (i < priceData.buyPriceList.length) {
                        level.buyItem = priceData.buyPriceList[i];
                    }
                    if (i < priceData.sellPriceList.length) {
                        level.sellItem = priceData.sellPriceList[i];
                    }
                    items.add(level);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PriceLevel getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; the adapter does not declare stable ids, so the ids are not
            // relied on.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder = null;
            if (convertView == null) {
                // View-holder reuse: a recycled row keeps its holder in the tag, so findViewById
                // runs only once per inflated row.
                convertView = LayoutInflater.from(context).inflate(R.layout.market_thousand_list_item, parent, false);
                holder = new OrderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            holder.bindPriceLevel(getItem(position));
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so the list shows no selection or click feedback.
            return false;
        }

    }

    private class OrderViewHolder {
        /**
         * Each array holds the same four columns in order: level label, price, volume and
         * big-order volume; bindRow addresses them by index 0 to 3.
         */
        final TextView[] buyViews;
        final TextView[] sellViews;
        /**
         * Pixel sizes are read once per holder; the volume columns switch between them by text
         * length.
         */
        final int bigTextSize = getResources().getDimensionPixelSize(R.dimen.market_thousand_text_size);
        final int smallTextSize = getResources().getDimensionPixelSize(R.dimen.market_thousand_small_text_size);

        OrderViewHolder(View v) {
            buyViews = new TextView[] {(TextView) v.findViewById(R.id.buy_order), (TextView) v.findViewById(R.id.buy_price),
                    (TextView) v.findViewById(R.id.buy_vol), (TextView) v.findViewById(R.id.buy_big)};
            sellViews = new TextView[] {(TextView) v.findViewById(R.id.sell_order), (TextView) v.findViewById(R.id.sell_price),
                    (TextView) v.findViewById(R.id.sell_vol), (TextView) v.findViewById(R.id.sell_big)};
        }

        void bindPriceLevel(PriceLevel level) {
            if (level == null) {
                return;
            }

            // INVISIBLE rather than GONE keeps the empty side's space, so the buy and sell columns
            // stay aligned.
            if (level.buyItem == null) {
                setRowsVisible(true, false);
            } else {
                setRowsVisible(true, true);
                bindRow(true, level.level, level.buyItem);
            }

            if (level.sellItem == null) {
                setRowsVisible(false, false);
            } else {
                setRowsVisible(false, true);
                bindRow(false, level.level, level.sellItem);
            }
        }

        private void setRowsVisible(boolean buy, boolean visible) {
            TextView[] rows = buy ? buyViews : sellViews;
            for (TextView tv : rows) {
                tv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        private void bindRow(boolean buy, int level, UPMarketPriceOrderData.PriceItem item) {
            TextView[] rows = buy ? buyViews : sellViews;
            // The level number fills the format argument of the buy or sell label string.
            rows[0].setText(getResources().getString(buy ? R.string.market_stock_thousand_buy_order : R.string.market_stock_thousand_sell_order, level));
            rows[1].setText(NumberFormatUtil.formatPrice(item.price, marketData.precise));
            // The volume is divided by 100 before the cast to double, so for integer volumes the
            // remainder is dropped: 12,345 becomes 123.
            String vol = NumberFormatUtil.formatVolume((double) (item.totalVol / 100));
            // Strings longer than 5 characters get the small size: a 6-character result shrinks
            // and a 5-character one stays large. The size is set on every bind because recycled
            // rows keep their previous size.
            if (vol.length() > 5) {
                rows[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                rows[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            }
            rows[2].setText(vol);
            String bigVol = NumberFormatUtil.formatVolume((double) (item.bigVol / 100));
            if (bigVol.length() > 5) {
                rows[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            } else {
                rows[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            }
            rows[3].setText(bigVol);

            // The price color compares this level's price with the previous close, on either side.
            rows[1].setTextColor(MarketFormatter.getChangeColor(getActivityContext(), item.price, marketData.yClosePrice));
            // A zero big-order volume is drawn in the neutral color; otherwise the buy side uses
            // the rise color and the sell side the fall color.
            if (item.bigVol == 0) {
                rows[3].setTextColor(MarketFormatter.getEqualColor(getActivityContext()));
            } else {
                rows[3].setTextColor(buy ? MarketFormatter.getRiseColor(getActivityContext()) : MarketFormatter.getFallColor(getActivityContext()));
            }

        }
    }
}
