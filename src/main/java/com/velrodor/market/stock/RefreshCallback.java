/*
 * Handles a market data response for the fragment: data from a successful response goes to
 * updateData, and the pull-to-refresh indicator is hidden whether or not the request succeeded.
 */
package com.velrodor.market.stock;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class RefreshCallback implements UPMarketCallback {
    final MarketStockFragment fragment;

    RefreshCallback(MarketStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse rsp) {
        if (rsp.isSuccessful()) {
            fragment.updateData(rsp.getData(), true);
        }
        fragment.hidePullToRefreshView();
    }
}
