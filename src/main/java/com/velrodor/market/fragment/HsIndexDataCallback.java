/*
 * Delivers a successful index response to the HS fragment's setIndexData. It always hides the
 * pull-to-refresh view, so the indicator stops even when the request fails.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class HsIndexDataCallback implements UPMarketCallback {
    final MarketHSFragment fragment;

    HsIndexDataCallback(MarketHSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.setIndexData(response.getDataList());
        }
        fragment.hidePullToRefreshView();
    }
}
