/*
 * Lists news about the current stock for one news type, fetching it with the user's session token
 * and the stock code. The type is fixed per instance by newInstance and carried across re-creation
 * through the saved state. Results are delivered to a response callback given this fragment, and a
 * retry listener on the error view also holds this fragment.
 */
package com.velrodor.market.stock.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketStockNewsAdapter;
import com.velrodor.sdk.news.NewsApi;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

/**
 * 行情详情新闻页
 */
public class MarketStockNewsFragment extends MarketBaseFragment {
    RecyclerView mRecyclerView;
    View mEmptyView;
    UPEmptyView mErrorView;
    View mLoadingView;
    MarketStockNewsAdapter mAdapter;
    private int mNewsType;

    public static MarketStockNewsFragment newInstance(int newsType) {
        MarketStockNewsFragment fragment = new MarketStockNewsFragment();
        // The type is stored in a field, not in arguments, so onSaveInstanceState and onCreate are
        // what keep it when the system re-creates the fragment.
        fragment.mNewsType = newsType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance gets no saved state and keeps the type set by newInstance.
        if (savedInstanceState != null) {
            mNewsType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_news_fragment;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorView = (UPEmptyView) view.findViewById(R.id.error_view);
        mLoadingView = view.findViewById(R.id.loading_view);
        // The adapter is built with the type in effect at view creation, after onCreate has
        // restored it.
        mAdapter = new MarketStockNewsAdapter(getContext(), mNewsType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        mErrorView.setSubTitleClickListener(new NewsRetryClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mNewsType);
    }

    @Override
    public void startRefreshData() {
        if (mData == null) {
            return;
        }
        LoginSession loginSession = UserManager2.getAccount(getContext());
        // Without a login session the request still goes out, with an empty token.
        String token = (loginSession != null) ? loginSession.getToken() : "";
        NewsApi.fetchNews(getContext(), token, mNewsType, mData.code, new NewsResponseCallback(this));
    }

    @Override
    public void stopRefreshData() {
    }

    final void showErrorView() {
        // Error is only shown when neither the empty view nor the list is showing, so a failed
        // refresh does not replace news already loaded; the loading view is hidden in the same
        // step.
        if (mEmptyView.getVisibility() != View.VISIBLE && mRecyclerView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
}
