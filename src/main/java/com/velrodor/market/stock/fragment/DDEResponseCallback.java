/*
 * On a successful response, stores the DDE list on the K-line fragment and redraws the trend view
 * with it and the fragment's current market data; a failed response changes neither the stored
 * list nor the chart.
 */
package com.velrodor.market.stock.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class DDEResponseCallback implements UPMarketCallback {
    final MarketStockKLineFragment fragment;

    DDEResponseCallback(MarketStockKLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.mDDEDataList = response.getDDEDataList();
            fragment.mTrendView.updateDDEData(fragment.mData, fragment.mDDEDataList);
        }
    }
}
