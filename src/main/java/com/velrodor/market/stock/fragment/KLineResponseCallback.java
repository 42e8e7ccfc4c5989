/*
 * On success, stores the K-line list on the fragment and redraws the trend view with the
 * fragment's market data and its current K-line type; a failed response leaves the previous list
 * and chart untouched.
 */
package com.velrodor.market.stock.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class KLineResponseCallback implements UPMarketCallback {
    final MarketStockKLineFragment fragment;

    KLineResponseCallback(MarketStockKLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.mKLineDataList = response.getKLineDataList();
            fragment.mTrendView.updateKLineData(fragment.mData, fragment.mKLineType, fragment.mKLineDataList);
        }
    }
}
