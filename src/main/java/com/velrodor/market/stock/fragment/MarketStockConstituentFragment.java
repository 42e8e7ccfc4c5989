/*
 * Lists the constituent stocks of the block given by mData. initView sets up the RecyclerView with
 * a MarketRiseFallListAdapter and wires the error view's subtitle click to a retry listener.
 * startRefreshData sends a single request through UPMarketManager.requestStockByBlock with a
 * ConstituentResponseCallback built around this fragment. updateView shows either the list or the
 * empty pane, and showErrorView shows the error pane only when neither is visible. stopRefreshData
 * is empty. Tapping a row hands the adapter's list and the tapped position to MarketNavigator.
 */
package com.velrodor.market.stock.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成份股Fragment
 */
public class MarketStockConstituentFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener {

    View mLoadingView;

    private RecyclerView mListView;
    private View mEmptyView;
    UPEmptyView mErrorView;

    private MarketRiseFallListAdapter mAdapter;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_constituent_fragment;
    }

    @Override
    public void initView(View view) {
        mListView = (RecyclerView) view.findViewById(R.id.stock_list);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorView = (UPEmptyView) view.findViewById(R.id.error_view);
        mLoadingView = view.findViewById(R.id.loading_view);
        mAdapter = new MarketRiseFallListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        mListView.setAdapter(mAdapter);
        // Retry is triggered from the error view's subtitle rather than the whole view; the
        // listener receives this fragment.
        mErrorView.setSubTitleClickListener(new ConstituentRetryClickListener(this));
    }

    @Override
    public void startRefreshData() {
        // No request is made before setData provides the block.
        if (mData == null) {
            return;
        }
        UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
        param.setSortColumn(1);
        param.setSortOrder(2);

        // Each call issues a new request, so repeated refreshes each produce their own callback.
        UPMarketManager.requestStockByBlock(getContext(), param, new ConstituentResponseCallback(this));
    }

    @Override
    public void stopRefreshData() {

    }

    final void showErrorView() {
        // This keeps an already shown list or empty pane in place when a later request fails.
        if (mListView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> marketDataList, int position) {
        // The navigator receives the whole list along with the index, not only the tapped item.
        MarketNavigator.openStockList(getContext(), marketDataList, position);
    }

    final void updateView(List<UPMarketData> marketDataList) {
        // A null list and an empty list both lead to the empty pane, and the adapter keeps its
        // previous data in that case.
        if (marketDataList == null || marketDataList.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // The list is shown before the adapter receives the rows.
        mAdapter.setData(marketDataList);
    }
}
