/*
 * Handles an index-data response for the K-line fragment, keyed by an index slot and a type fixed
 * when the callback is created. On success it records the list in the fragment's map, redraws the
 * trend view, then tells the fragment to stop refreshing that type; failed responses are ignored.
 */
package com.velrodor.market.stock.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * The result is stored under index. Type 2 passes true to updateIndexData and every other type passes
 * false.
 */
class IndexResponseCallback implements UPMarketCallback {
    final MarketStockKLineFragment fragment;
    final int index;
    final int type;

    IndexResponseCallback(MarketStockKLineFragment fragment, int index, int type) {
        this.fragment = fragment;
        this.index = index;
        this.type = type;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            // put replaces any earlier list stored for the same index, so the map keeps only the
            // latest successful response per slot.
            fragment.mIndexDataMap.put(index, response.getIndexDataList());
            if (type == 2) {
                fragment.mTrendView.updateIndexData(fragment.mData, true, response.getIndexDataList());
            } else {
                fragment.mTrendView.updateIndexData(fragment.mData, false, response.getIndexDataList());
            }
            // Reached only after a successful response, so a failure never calls
            // stopRefreshIndexData.
            fragment.stopRefreshIndexData(type);
        }
    }
}
