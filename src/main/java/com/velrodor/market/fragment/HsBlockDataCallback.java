/*
 * Passes a successful block response to the HS fragment's setBlockData for the slot given by
 * index. Failures are dropped silently, and unlike the index callback this one leaves the refresh
 * indicator alone.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class HsBlockDataCallback implements UPMarketCallback {
    final MarketHSFragment fragment;
    final int index;

    HsBlockDataCallback(MarketHSFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.setBlockData(index, response.getDataList());
        }
    }
}
