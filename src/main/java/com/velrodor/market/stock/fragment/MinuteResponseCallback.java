/*
 * On success, stores the minute list on the fragment and redraws the trend view with the
 * fragment's market data and its current day count; a failed response leaves the previous list and
 * chart untouched.
 */
package com.velrodor.market.stock.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class MinuteResponseCallback implements UPMarketCallback {
    final MarketStockMinuteFragment fragment;

    MinuteResponseCallback(MarketStockMinuteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.mMinuteDataList = response.getMinuteDataList();
            fragment.mTrendView.updateMinuteData(fragment.mData, fragment.mDayNum, fragment.mMinuteDataList);
        }
    }
}
