/*
 * Stores a successful top-list response through setTopData at the given index. A failed response
 * changes nothing, and this callback does not touch the pull-to-refresh view.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class HsTopDataCallback implements UPMarketCallback{
    final MarketHSFragment fragment;
    final int index;

    HsTopDataCallback(MarketHSFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.setTopData(index, response.getDataList());
        }
    }
}
