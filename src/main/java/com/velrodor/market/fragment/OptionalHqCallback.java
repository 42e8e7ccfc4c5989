/*
 * Forwards a successful quote response to the optional fragment's updateOptionalHq. On failure no
 * update is made.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class OptionalHqCallback implements UPMarketCallback {
    final MarketOptionalFragment fragment;

    OptionalHqCallback(MarketOptionalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.updateOptionalHq(response.getDataList());
        }
    }
}
