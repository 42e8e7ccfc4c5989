/*
 * Turns a market response into the fragment's own stock objects. Each returned item is looked up
 * by code in stockMap, and the matching StockBase is updated in place from it. The matched objects
 * are then passed to the listener in response order.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.l2.model.StockBase;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class L2PoolCallback implements UPMarketCallback {
    final MarketL2BaseFragment fragment;
    final Map stockMap;
    final MarketL2BaseFragment.DataCallback2 listener;

    L2PoolCallback(MarketL2BaseFragment fragment, Map stockMap, MarketL2BaseFragment.DataCallback2 listener) {
        this.fragment = fragment;
        this.stockMap = stockMap;
        this.listener = listener;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        List<UPMarketData> dataList = response.getDataList();
        List<StockBase> list = null;
        // A null data list reaches the listener as null rather than as an empty list; items whose
        // code is not in the map are dropped.
        if (dataList != null) {
            list = new ArrayList<>(dataList.size());
            for (UPMarketData data : dataList) {
                StockBase stockBase = (StockBase) stockMap.get(data.code);
                if (stockBase != null) {
                    stockBase.updateFrom(data);
                    list.add(stockBase);
                }
            }
        }
        listener.onResult(list);
    }
}
