/*
 * Shows a stock's tick-by-tick list, polled through UPMarketMonitorAgent under monitor id 0.
 * startRefreshData registers a TickResponseCallback, which hides the loading view and then calls
 * updateView or showErrorView here; stopRefreshData stops the same id. initView must run first,
 * since it creates the agent and the views both paths use. Tapping the error view retries by
 * showing the loading view and starting the monitor again.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;
import android.widget.ListView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.StockTickAdapter;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 分笔
 *
 */
public class MarketStockTickFragment extends MarketBaseFragment implements View.OnClickListener {
    private StockTickAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Package-private so TickResponseCallback can toggle them directly.
     */
    View mErrorView;
    View mLoadingView;

    private UPMarketMonitorAgent mMonitor;

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        // Market data reaches the adapter only until the adapter reports a valid previous price;
        // after that, further setData calls no longer touch the adapter.
        if (mAdapter != null && !mAdapter.hasValidPrevPrice()) {
            mAdapter.setMarketData(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_tick_fragment;
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new UPMarketMonitorAgent(getContext());
        mListView = (ListView) rootView.findViewById(R.id.tick_list);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mErrorView = rootView.findViewById(R.id.error_view);
        mLoadingView = rootView.findViewById(R.id.loading_view);
        mErrorView.setOnClickListener(this);

        mAdapter = new StockTickAdapter(getContext());
        mListView.setAdapter(mAdapter);

        MarketStockFragment.disallowPullToRefreshView(this, mListView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // Does nothing until initView has created the agent and market data has been set, since
        // the request needs the set code and code.
        if (mMonitor != null && mData != null) {
            mMonitor.startMonitorTickData(0, new UPMarketParam(mData.setCode, mData.code), new TickResponseCallback(this));
        }
    }

    @Override
    public void stopRefreshData() {
        // Id 0 matches the one passed to startMonitorTickData.
        mMonitor.stopMonitor(0);
    }

    /**
     * The error view appears only when neither the list nor the empty view is visible, so a failed
     * poll after data has arrived keeps the last list on screen.
     */
    final void showErrorView() {
        if (mListView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    final void updateView(List<UPMarketTickData> tickDataList) {
        if (tickDataList == null || tickDataList.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // Captured before the adapter is refilled so the jump to the last row happens only on
            // the first non-empty batch; for example, a first batch of 20 ticks selects row 19,
            // while later batches leave the selection alone.
            boolean isEmpty = mAdapter.isEmpty();

            mAdapter.setMarketDataAndTicks(mData, tickDataList);

            if (isEmpty) {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }
}
