/*
 * Receives the quote response for one strategy group and turns it into the fragment's row list.
 * Each returned quote is matched by code to a StrategyStock in the group map, updated in place and
 * appended. A null data list leaves the list null, and the response's success flag is passed on
 * unchanged.
 */
package com.velrodor.market.l2.activity;

import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.market.l2.fragment.MarketL2StrategyFragment;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StockHqCallback implements UPMarketCallback {
    final MarketL2StrategyActivity activity;
    final Map dataMap;
    final MarketL2StrategyFragment fragment;

    StockHqCallback(MarketL2StrategyActivity activity, Map dataMap, MarketL2StrategyFragment fragment) {
        this.activity = activity;
        this.dataMap = dataMap;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        List<UPMarketData> dataList = response.getDataList();
        List<StrategyStock> list = null;
        if (dataList != null) {
            list = new ArrayList<>(dataList.size());
            for (UPMarketData hq : dataList) {
                // Rows follow the response order. Quotes whose code isn't in the map are dropped,
                // and map stocks with no returned quote are left out.
                StrategyStock stock = (StrategyStock) dataMap.get(hq.code);
                if (stock != null) {
                    stock.updateFrom(hq);
                    list.add(stock);
                }
            }
        }
        fragment.setDataList(list, response.isSuccessful());
    }
}
