/*
 * Receives the earlier days of minute data fetched for a multi-day real-time minute request, puts
 * them ahead of the data the original response already holds, and then posts that original
 * response to the first request's callback.
 */
package com.velrodor.sdk.market.request;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

import java.util.List;

/**
 * 合并其他天的分时数据
 */
final class MinuteMergeCallback implements UPMarketCallback {
    final List minuteData;
    final UPMarketResponse response;
    final MarketRequest request;

    MinuteMergeCallback(List pMinuteData, UPMarketResponse pResp, MarketRequest pRequest) {
        minuteData = pMinuteData;
        response = pResp;
        request = pRequest;
    }

    @Override
    public void onResponse(UPMarketResponse pResp) {
        if (pResp.getMinuteDataList() != null) {
            // A null list from a failed fetch leaves the data unchanged, but the original response
            // is still delivered.
            minuteData.addAll(0, pResp.getMinuteDataList());
        }
        ResponseDispatcher.postResponse(response, request.callback);
    }
}
