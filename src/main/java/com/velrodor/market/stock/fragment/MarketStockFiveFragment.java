/*
 * Renders the sell and buy sides of a quote's order book as rows of price and volume. initView
 * inflates one row per title in each side's string array. updateView fills those rows from
 * data.extData, either when initWithData delivers the first data or when setData runs after the
 * root view exists. The start and stop refresh methods are empty, so the fragment only reacts to
 * data pushed into it. Each side takes its arrays and its row order from whether the group is
 * mSellContent.
 */
package com.velrodor.market.stock.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

/**
 * 个股行情中的买卖盘的Fragment
 */
public class MarketStockFiveFragment extends MarketBaseFragment {

    private LinearLayout mSellContent;
    private LinearLayout mBuyContent;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_five_fragment;
    }

    @Override
    public void initView(View view) {
        mSellContent = (LinearLayout) view.findViewById(R.id.stock_trade_sell);
        mBuyContent = (LinearLayout) view.findViewById(R.id.stock_trade_buy);
        initContentView(mSellContent);
        initContentView(mBuyContent);
    }

    private void initContentView(ViewGroup group) {
        String[] titles;
        // The side is chosen by identity with mSellContent, so any other group gets the buy
        // titles.
        if (group == mSellContent) {
            titles = getResources().getStringArray(R.array.market_stock_five_sell_titles);
        } else {
            titles = getResources().getStringArray(R.array.market_stock_five_buy_titles);
        }
        int size = titles.length;
        // The number of rows on each side equals its title array length, and updateContentView
        // later loops over these child rows rather than over the data arrays.
        for (int i = 0; i < size; i++) {
            String title = titles[i];
            // attachToRoot is false so the inflated row can be added explicitly with addView.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.market_stock_five_item, group, false);
            TextView titleView = (TextView) itemView.findViewById(R.id.stock_trade_title);
            titleView.setText(title);
            group.addView(itemView);
        }
    }

    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        // Before the view exists mRootView is null, so the first fill is left to initWithData.
        if (data != null && mRootView != null) {
            updateView(data);
        }
    }

    @Override
    public void initWithData(View rootView, UPMarketData data) {
        updateView(data);
    }

    /**
     * 刷新界面
     *
     * @param data 行情数据
     */
    private void updateView(UPMarketData data) {
        // Without extData the rows keep whatever they last showed, which is only the titles before
        // any update.
        if (data.extData == null) {
            return;
        }
        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
    }

    /**
     * 刷新界面
     *
     * @param group 卖盘或买盘所在的ViewGroup
     * @param data  行情数据
     */
    private void updateContentView(ViewGroup group, UPMarketData data) {
        double[] priceArray;
        long[] volArray;
        if (group == mSellContent) {
            priceArray = data.extData.sellOrderPrice;
            volArray = data.extData.sellOrderVol;
        } else {
            priceArray = data.extData.buyOrderPrice;
            volArray = data.extData.buyOrderVol;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = group.getChildAt(i);
            TextView priceView = (TextView) itemView.findViewById(R.id.stock_trade_price);
            TextView volView = (TextView) itemView.findViewById(R.id.stock_trade_vol);
            // The sell side is read in reverse order. With five rows, row 0 shows index 4 and row
            // 4 shows index 0, while the buy side maps row i to index i.
            int index = (group == mSellContent ? (count - 1 - i) : i);
            // A missing array, an index past the array's end and a zero price are all shown as
            // "--" in the equal color.
            if (priceArray != null && index < priceArray.length && priceArray[index] != 0) {
                priceView.setText(NumberFormatUtil.formatPrice(priceArray[index], data.precise));
                // For setCode 8 or category 13 the rise or fall color compares the level price
                // with ySettlementPrice; for everything else it compares with yClosePrice.
                if (data.setCode == 8 || data.category == 13) {
                    priceView.setTextColor(MarketFormatter.getChangeColor(getContext(), priceArray[index], data.ySettlementPrice));
                } else {
                    priceView.setTextColor(MarketFormatter.getChangeColor(getContext(), priceArray[index], data.yClosePrice));
                }
            } else {
                priceView.setText("--");
                priceView.setTextColor(MarketFormatter.getEqualColor(getContext()));
            }
            // Volume is checked separately from price, so a level can show a price next to "--"
            // for volume.
            if (volArray != null && index < volArray.length && volArray[index] != 0) {
                volView.setText(NumberFormatUtil.formatAmount(volArray[index]));
            } else {
                volView.setText("--");
            }
        }
    }
}
