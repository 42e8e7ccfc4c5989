/*
 * Fills one of the global fragment's adapters, picked by index, from a market response and then
 * stops the pull-to-refresh indicator.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class GlobalDataCallback implements UPMarketCallback {
    final MarketGlobalFragment fragment;
    final int index;

    GlobalDataCallback(MarketGlobalFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.mAdapter[index].setData(response.getDataList());
        }
        // This check also runs after a failed response, so an adapter that has never received data
        // falls back to its ordered data instead of staying blank.
        if (fragment.mAdapter[index].getItemCount() == 0) {
            fragment.mAdapter[index].showOrderedData();
        }
        fragment.hidePullToRefreshView();
    }
}
