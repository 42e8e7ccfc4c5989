/*
 * Shows a ten-level order book: sell and buy rows are inflated once from string-array titles, and
 * each market-data update fills their price and volume cells plus the buy and sell summary cells.
 * initView must run before any update, because updateView writes to the views it looks up. setData
 * refreshes right away only while mRootView is set, and initWithData also reveals the thousand
 * entry when the set code is 0. Tapping that entry opens the thousand screen for the current data;
 * nothing is polled here, so both refresh hooks are empty.
 */
package com.velrodor.market.stock.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

/**
 * 十档行情
 *
 */
public class MarketStockTenFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * Row containers for the two sides; initContentView and updateContentView tell them apart by
     * comparing a parent with mSellContent by reference.
     */
    private LinearLayout mSellContent;
    private LinearLayout mBuyContent;

    /**
     * Summary cells for the two sides, filled from extData in updateView.
     */
    private TextView mBuyNum;
    private TextView mSellNum;
    private TextView mBuyPrice;
    private TextView mSellPrice;
    private TextView mBuyVol;
    private TextView mSellVol;

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        // Skipped while there is no data or no root view, since updateView dereferences data and
        // writes to the looked-up views.
        if (data != null && mRootView != null) {
            updateView(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_ten_fragment;
    }

    @Override
    public void initView(View rootView) {
        mBuyNum = (TextView) rootView.findViewById(R.id.stock_buy_num);
        mSellNum = (TextView) rootView.findViewById(R.id.stock_sell_num);
        mBuyPrice = (TextView) rootView.findViewById(R.id.stock_buy_price);
        mSellPrice = (TextView) rootView.findViewById(R.id.stock_sell_price);
        mBuyVol = (TextView) rootView.findViewById(R.id.stock_buy_vol);
        mSellVol = (TextView) rootView.findViewById(R.id.stock_sell_vol);
        mSellContent = (LinearLayout) rootView.findViewById(R.id.stock_trade_sell);
        mBuyContent = (LinearLayout) rootView.findViewById(R.id.stock_trade_buy);

        // Clicks on this entry go to this fragment's onClick, which opens the thousand screen.
        View thousandView = rootView.findViewById(R.id.view_thousand);
        thousandView.setOnClickListener(this);

        // mSellContent and mBuyContent must already be assigned here, because initContentView
        // picks the title array by comparing its parent with mSellContent.
        initContentView(mSellContent);
        initContentView(mBuyContent);

        MarketStockFragment.disallowPullToRefreshView(this, rootView.findViewById(R.id.scroll_view));
    }

    /**
     * Adds one row per title in the side's string array, so each side's row count equals that
     * array's length; each row is inflated against the parent for its layout params but added
     * explicitly, because attachToRoot is false.
     */
    private void initContentView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String[] tradeTitles;
        if (parent == mSellContent) {
            tradeTitles = getResources().getStringArray(R.array.market_stock_ten_sell_titles);
        } else {
            tradeTitles = getResources().getStringArray(R.array.market_stock_ten_buy_titles);
        }
        for (String title : tradeTitles) {
            View view = inflater.inflate(R.layout.market_stock_ten_item, parent, false);

            TextView titleView = (TextView) view.findViewById(R.id.stock_trade_title);
            titleView.setText(title);

            parent.addView(view);
        }
    }

    @Override
    public void initWithData(View rootView, UPMarketData data) {
        // The thousand entry and its divider are made visible only for set code 0; for other set
        // codes they keep whatever visibility the layout gives them.
        if (data.setCode == 0) {
            rootView.findViewById(R.id.view_thousand).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_thousand_divider).setVisibility(View.VISIBLE);
        }
        updateView(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_thousand) {
            // Uses mData as it stands at click time, so the screen opens for the most recently set
            // data.
            MarketNavigator.openThousand(getContext(), mData);
        }
    }

    /**
     * Empty because data reaches this fragment only through setData and initWithData.
     */
    @Override
    public void startRefreshData() {
    }

    @Override
    public void stopRefreshData() {
    }

    /**
     * Returns early when extData is null, leaving every cell, including the level rows, on its
     * previous values; updateContentView relies on this check because it reads extData without
     * one.
     */
    private void updateView(UPMarketData data) {
        if (data.extData == null) {
            return;
        }
        mBuyNum.setText(NumberFormatUtil.formatNumber(data.extData.buyPriceNum));
        mSellNum.setText(NumberFormatUtil.formatNumber(data.extData.sellPriceNum));
        mBuyPrice.setText(MarketFormatter.formatPrice(data.extData.buyAvgPrice, data.precise));
        mSellPrice.setText(MarketFormatter.formatPrice(data.extData.sellAvgPrice, data.precise));
        mBuyVol.setText(NumberFormatUtil.formatNumber(data.extData.buyTotalVol));
        mSellVol.setText(NumberFormatUtil.formatNumber(data.extData.sellTotalVol));
        // Average prices are coloured against yClosePrice through getChangeColorOrEqual, while
        // counts and volumes keep their default colour.
        mBuyPrice.setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.extData.buyAvgPrice, data.yClosePrice));
        mSellPrice.setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), data.extData.sellAvgPrice, data.yClosePrice));

        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
    }

    /**
     * Fills each row of one side from the matching price and volume arrays. A level shows "--"
     * when its array is null, is shorter than the row count, or holds 0 at that position, so
     * missing and zero levels look alike. For example, with five sell rows and sellOrderPrice
     * {10.5, 10.6, 0}, row 4 shows 10.5, row 3 shows 10.6, and rows 2, 1 and 0 show "--".
     */
    private void updateContentView(ViewGroup parent, UPMarketData data) {
        double[] prices = null;
        long[] vols = null;
        if (parent == mSellContent) {
            prices = data.extData.sellOrderPrice;
            vols = data.extData.sellOrderVol;
        } else {
            prices = data.extData.buyOrderPrice;
            vols = data.extData.buyOrderVol;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            TextView priceView = (TextView) view.findViewById(R.id.stock_trade_price);
            TextView volView = (TextView) view.findViewById(R.id.stock_trade_vol);
            // 卖盘自下而上排列，档位顺序反转
            int position = i;
            if (parent == mSellContent) {
                position = count - 1 - position;
            }
            if (prices != null && position < prices.length && prices[position] != 0) {
                priceView.setText(NumberFormatUtil.formatPrice(prices[position], data.precise));
                priceView.setTextColor(MarketFormatter.getChangeColorOrEqual(getContext(), prices[position], data.yClosePrice));
            } else {
                priceView.setText("--");
                // Placeholder cells get the neutral colour so a rise or fall colour from an
                // earlier update does not linger.
                priceView.setTextColor(MarketFormatter.getEqualColor(getContext()));
            }
            if (vols != null && position < vols.length && vols[position] != 0) {
                volView.setText(NumberFormatUtil.formatNumber(vols[position]));
            } else {
                volView.setText("--");
            }
        }
    }
}
