/*
 * Applies a news-list result to MarketStockNewsFragment: the loading view is hidden for every
 * result, a null or unsuccessful result goes to showErrorView, and a successful one shows the
 * recycler view filled through the adapter, or the empty view when the list is null or empty.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.NewsListResponse;

class NewsResponseCallback implements NewsListCallback {
    final MarketStockNewsFragment fragment;

    NewsResponseCallback(MarketStockNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(NewsListResponse result) {
        fragment.mLoadingView.setVisibility(View.GONE);
        if (result != null && result.isSuccessful()) {
            fragment.mErrorView.setVisibility(View.GONE);
            if (result.getNewsList() != null && result.getNewsList().size() > 0) {
                fragment.mRecyclerView.setVisibility(View.VISIBLE);
                fragment.mEmptyView.setVisibility(View.GONE);
                // The adapter is refilled only when items exist; an empty result leaves its
                // earlier contents behind the hidden recycler view.
                fragment.mAdapter.setNewsListData(result.getNewsList());
            } else {
                fragment.mRecyclerView.setVisibility(View.GONE);
                fragment.mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.showErrorView();
        }
    }
}
