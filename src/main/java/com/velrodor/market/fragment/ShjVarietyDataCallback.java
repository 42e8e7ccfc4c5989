/*
 * Hands a successful variety response to setVarietyData. It always hides the pull-to-refresh view,
 * so a failed refresh does not leave the indicator running.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class ShjVarietyDataCallback implements UPMarketCallback {
    final MarketSHJFragment fragment;

    ShjVarietyDataCallback(MarketSHJFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.setVarietyData(response.getDataList());
        }
        fragment.hidePullToRefreshView();
    }
}
