/*
 * Applies a trade-by-trade response to MarketStockTransFragment: the loading view is hidden for
 * every response, then success hides the error view and passes the list to updateView, while
 * failure calls showErrorView.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class TransResponseCallback implements UPMarketCallback {
    final MarketStockTransFragment fragment;

    TransResponseCallback(MarketStockTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        fragment.mLoadingView.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            fragment.mErrorView.setVisibility(View.GONE);
            fragment.updateView(response.getTransDataList());
        } else {
            fragment.showErrorView();
        }
    }
}
