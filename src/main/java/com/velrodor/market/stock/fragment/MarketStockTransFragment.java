/*
 * Shows a stock's trade-by-trade list, polled through UPMarketMonitorAgent under monitor id 0 with
 * a wanted count of 30. startRefreshData registers a TransResponseCallback, which hides the
 * loading view and then calls updateView or showErrorView here; stopRefreshData stops the same id.
 * initView must run first, since it creates the agent, adapter and views. The explain entry opens
 * a fixed web page, and tapping the error view retries the monitor.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;
import android.widget.ListView;

import com.velrodor.common.SchemeRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketTransAdapter;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 逐笔成交
 *
 */
public class MarketStockTransFragment extends MarketBaseFragment implements View.OnClickListener {
    private MarketTransAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Package-private so TransResponseCallback can toggle them directly.
     */
    View mErrorView;
    View mLoadingView;

    private UPMarketMonitorAgent mMonitor;

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        // Market data reaches the adapter only until the adapter reports a valid close; after
        // that, further setData calls no longer touch the adapter.
        if (mAdapter != null && !mAdapter.hasValidClose()) {
            mAdapter.setMarketData(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_trans_fragment;
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new UPMarketMonitorAgent(getContext());
        mListView = (ListView) rootView.findViewById(R.id.trans_list);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mErrorView = rootView.findViewById(R.id.error_view);
        mLoadingView = rootView.findViewById(R.id.loading_view);
        // Both the explain entry and the error view route clicks to onClick, which branches on the
        // view id.
        rootView.findViewById(R.id.trans_explain).setOnClickListener(this);
        mErrorView.setOnClickListener(this);

        mAdapter = new MarketTransAdapter(getContext());
        mListView.setAdapter(mAdapter);

        MarketStockFragment.disallowPullToRefreshView(this, mListView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trans_explain) {
            SchemeRouter.openLink(getContext(), "https://cdn.marketapp.example/L2_server/v5/list_sd.html?nav=zbcj");
        } else if (id == R.id.error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // Does nothing until initView has created the agent and market data has been set, since
        // the parameter needs the set code and code.
        if (mMonitor != null && mData != null) {
            UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
            // A new parameter is built on each call, so the wanted count of 30 is applied every
            // time the monitor starts.
            param.setWantNum(30);
            mMonitor.startMonitorTransData(0, param, new TransResponseCallback(this));
        }
    }

    @Override
    public void stopRefreshData() {
        // Id 0 matches the one passed to startMonitorTransData.
        mMonitor.stopMonitor(0);
    }

    /**
     * The error view appears only when neither the list nor the empty view is visible, so a failed
     * poll after trades have arrived keeps the last list on screen.
     */
    final void showErrorView() {
        if (mListView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    final void updateView(List<UPMarketTransData> transDataList) {
        if (transDataList == null || transDataList.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // Captured before the adapter is refilled so the jump to the last row happens only on
            // the first non-empty batch; for example, a first batch of 30 trades selects row 29,
            // while later batches leave the selection alone.
            boolean isEmpty = mAdapter.isEmpty();

            mAdapter.setTransData(mData, transDataList);

            if (isEmpty) {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }
}
