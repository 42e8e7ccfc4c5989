/*
 * Retries a failed money-flow load on click by replacing the SubFragment's error view with its
 * loading view and then asking it to refresh again.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

class MoneyRetryClickListener implements View.OnClickListener {
    final MarketStockMoneyFragment.SubFragment fragment;

    MoneyRetryClickListener(MarketStockMoneyFragment.SubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mErrorView.setVisibility(View.GONE);
        fragment.mLoadingView.setVisibility(View.VISIBLE);
        fragment.startRefreshData();
    }
}
