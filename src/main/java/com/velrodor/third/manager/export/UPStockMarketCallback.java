/*
 * Receives the market data list for a query, or null when the query failed.
 */
package com.velrodor.third.manager.export;

import com.velrodor.sdk.market.UPMarketData;

import java.util.List;

/**
 * 行情接口回调
 */
public interface UPStockMarketCallback {
    void onMarketResponse(List<UPMarketData> list);

}
