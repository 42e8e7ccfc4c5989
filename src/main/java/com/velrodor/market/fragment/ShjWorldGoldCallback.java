/*
 * Passes a successful world-gold response to setWorldGoldData. A failed response is ignored, and
 * this callback does not touch the refresh indicator.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class ShjWorldGoldCallback implements UPMarketCallback {
    final MarketSHJFragment fragment;

    ShjWorldGoldCallback(MarketSHJFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.setWorldGoldData(response.getDataList());
        }
    }
}
