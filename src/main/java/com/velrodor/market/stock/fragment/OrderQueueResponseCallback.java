/*
 * Passes the order-queue list from a successful market response to the fragment's updateUI; unlike
 * the other list callbacks, it touches no loading or error views and ignores failures.
 */
package com.velrodor.market.stock.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class OrderQueueResponseCallback implements UPMarketCallback {
    final MarketStockOrderQueueFragment fragment;

    OrderQueueResponseCallback(MarketStockOrderQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.updateUI(response.getOrderQueueDataList());
        }
    }
}
