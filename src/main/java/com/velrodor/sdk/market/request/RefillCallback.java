/*
 * Runs after the base-info fetch for stock codes missing from the cache: on success it fills the
 * original list from the cache again, then posts the original response whatever the outcome.
 */
package com.velrodor.sdk.market.request;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * 对于基本资料缺失的股票列表，返回前再获取其基本资料
 */
final class RefillCallback implements UPMarketCallback {
    final UPMarketResponse response;
    final MarketRequest request;

    RefillCallback(UPMarketResponse pResp, MarketRequest pRequest) {
        response = pResp;
        request = pRequest;
    }

    @Override
    public void onResponse(UPMarketResponse pResp) {
        if (pResp.isSuccessful()) {
            ResponseDispatcher.collectMissingParams(response.getDataList(), request.param);
        }
        ResponseDispatcher.postResponse(response, request.callback);
    }
}
