/*
 * Handles a rise/fall list response by replacing the activity's data list, re-sorting it with the
 * current column and order, and showing it.
 */
package com.velrodor.market.activity;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * 涨跌幅榜界面请求数据的回调
 *
 */
class RiseFallResponseCallback implements UPMarketCallback {
    final MarketRiseFallActivity riseFallActivity;

    RiseFallResponseCallback(MarketRiseFallActivity activity) {
        riseFallActivity = activity;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            riseFallActivity.dataList = response.getDataList();
            riseFallActivity.sortDataList(riseFallActivity.dataList, riseFallActivity.sortColumnIndex, riseFallActivity.sortOrder);
            riseFallActivity.stockList.setData(riseFallActivity.dataList);
        }
        // Runs on failure too, so the pull-to-refresh indicator always stops; after a failure the
        // old list stays on screen.
        riseFallActivity.stockList.getRefreshView().onRefreshComplete();
    }
}
