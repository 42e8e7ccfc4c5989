/*
 * Forwards a market-data query result to a UPStockMarketCallback: the data list when the response
 * is non-null and successful, and null otherwise. Nothing is delivered when the weak reference is
 * null or its target has been collected.
 */
package com.velrodor.third.manager;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.third.manager.export.UPStockMarketCallback;

import java.lang.ref.WeakReference;

/**
 * 行情数据接口回调(处理)
 */
class MarketDataCallback implements UPMarketCallback {
    /**
     * Checked on each response to decide whether the caller still exists; it reads null once the
     * caller has been garbage-collected.
     */
    final WeakReference callbackRef;
    final UPStockMarketCallback marketCallback;
    final StockManager stockManager;

    MarketDataCallback(StockManager manager, WeakReference ref, UPStockMarketCallback upStockMarketCallback) {
        this.stockManager = manager;
        this.callbackRef = ref;
        this.marketCallback = upStockMarketCallback;
    }

    @Override
    public void onResponse(UPMarketResponse upMarketResponse) {
        if (this.callbackRef != null) {
            UPStockMarketCallback upStockMarketCallback = (UPStockMarketCallback) this.callbackRef.get();
            if (upStockMarketCallback != null) {
                if (upMarketResponse != null && upMarketResponse.isSuccessful()) {
                    marketCallback.onMarketResponse(upMarketResponse.getDataList());
                } else {
                    marketCallback.onMarketResponse(null);
                }
            }
        }
    }
}
