/*
 * Applies a market response to a MarketStockBulkFragment: the loading view is hidden for every
 * response, then money flow data refreshes the fragment on success, and the fragment's
 * showErrorView runs on failure.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class BulkResponseCallback implements UPMarketCallback {
    final MarketStockBulkFragment fragment;

    BulkResponseCallback(MarketStockBulkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        // Hidden before the success check so neither outcome leaves the loading view on screen.
        fragment.mLoadingView.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            fragment.mErrorView.setVisibility(View.GONE);
            fragment.updateView(response.getMoneyFlowData());
        } else {
            fragment.showErrorView();
        }
    }
}
