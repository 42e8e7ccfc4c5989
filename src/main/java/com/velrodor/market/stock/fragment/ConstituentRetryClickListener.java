/*
 * Retries a failed constituent load on click by replacing the error view with the loading view and
 * then asking the fragment to refresh again.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

class ConstituentRetryClickListener implements View.OnClickListener {
    final MarketStockConstituentFragment fragment;

    ConstituentRetryClickListener(MarketStockConstituentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mErrorView.setVisibility(View.GONE);
        fragment.mLoadingView.setVisibility(View.VISIBLE);
        fragment.startRefreshData();
    }
}
