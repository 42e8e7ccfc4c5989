/*
 * Retries a failed news load on click by replacing the error view with the loading view and then
 * asking the fragment to refresh again.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

class NewsRetryClickListener implements View.OnClickListener {
    final MarketStockNewsFragment fragment;

    NewsRetryClickListener(MarketStockNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mErrorView.setVisibility(View.GONE);
        fragment.mLoadingView.setVisibility(View.VISIBLE);
        fragment.startRefreshData();
    }
}
