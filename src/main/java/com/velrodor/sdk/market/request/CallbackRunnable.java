/*
 * Holds a callback and its response so ResponseDispatcher can post them to the main-thread
 * Handler, where run hands the response to the callback.
 */
package com.velrodor.sdk.market.request;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * 把结果派发到主线程
 */
final class CallbackRunnable implements Runnable {
    final UPMarketCallback callback;
    final UPMarketResponse response;

    CallbackRunnable(UPMarketCallback pCallback, UPMarketResponse pResp) {
        callback = pCallback;
        response = pResp;
    }

    @Override
    public void run() {
        callback.onResponse(response);
    }
}
