/*
 * Applies a market response to a money-flow SubFragment of MarketStockMoneyFragment: the loading
 * view is hidden for every response, then on success the error view is hidden and the money flow
 * data goes to updateView, otherwise showErrorView runs.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class MoneyResponseCallback implements UPMarketCallback {
    final MarketStockMoneyFragment.SubFragment fragment;

    MoneyResponseCallback(MarketStockMoneyFragment.SubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        fragment.mLoadingView.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            fragment.mErrorView.setVisibility(View.GONE);
            fragment.updateView(response.getMoneyFlowData());
        } else {
            fragment.showErrorView();
        }
    }
}
