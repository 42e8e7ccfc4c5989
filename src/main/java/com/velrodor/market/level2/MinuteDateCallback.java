/*
 * Records the minute value of the last minute item from the query that queryTradeDate starts for
 * ZL and HJ_SW, then asks resolveDate whether the date can be reported. It works alongside
 * KLineDateCallback, and both write into the same TradeDateRange.
 */
package com.velrodor.market.level2;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.List;

class MinuteDateCallback implements UPMarketCallback {
    final LevelTwoDataLoader.TradeDateRange owner;
    final int type;
    final LevelTwoDataLoader.TradeDateRange.DateCallback callback;

    MinuteDateCallback(LevelTwoDataLoader.TradeDateRange owner, int type, LevelTwoDataLoader.TradeDateRange.DateCallback callback) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        List<UPMarketMinuteData> datas = response.getMinuteDataList();
        // With no minute data at all, -1 is reported directly and the range is left unchanged.
        if (datas != null && datas.size() > 0) {
            UPMarketMinuteData data = datas.get(0);
            UPMarketMinuteData.MinuteItem[] items = data.minuteList;
            // An empty minute list sets 0, which resolves to firstDate because 0 / 60 is below 15.
            if (items.length > 0) {
                owner.minuteValue = items[items.length - 1].minutes;
            } else {
                owner.minuteValue = 0;
            }
            owner.resolveDate(type, callback);
        } else {
            callback.onDate(-1);
        }
    }
}
