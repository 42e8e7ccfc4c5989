package com.velrodor.market.l2.fragment;

import com.velrodor.market.l2.model.StockBase;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Puts the quotes of a level-2 list's stocks into those stocks (matched by code, in quote order) and
 * hands the updated stocks to the list; null when no quote list came.
 */
class StockHqCallback<T> implements UPMarketCallback {

    final MarketL2BaseFragment<T> fragment;
    final Map<String, ? extends StockBase> dataMap;
    final MarketL2BaseFragment.DataCallback2<T> listener;

    StockHqCallback(MarketL2BaseFragment<T> fragment, Map<String, ? extends StockBase> dataMap,
                    MarketL2BaseFragment.DataCallback2<T> listener) {
        this.fragment = fragment;
        this.dataMap = dataMap;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(UPMarketResponse response) {
        List<UPMarketData> dataList = response.getDataList();
        List<T> list = null;
        if (dataList != null) {
            list = new ArrayList<>(dataList.size());
            for (UPMarketData hq : dataList) {
                StockBase stock = dataMap.get(hq.code);
                if (stock != null) {
                    stock.updateFrom(hq);
                    list.add((T) stock);
                }
            }
        }
        listener.onResult(list);
    }
}
