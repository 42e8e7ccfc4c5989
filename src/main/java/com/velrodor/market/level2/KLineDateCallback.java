/*
 * Takes the two K-line entries that queryTradeDate asks for and stores their dates as the range's
 * firstDate and lastDate. It then lets resolveDate decide whether a date can be reported yet.
 */
package com.velrodor.market.level2;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.List;

class KLineDateCallback implements UPMarketCallback {
    final LevelTwoDataLoader.TradeDateRange owner;
    final int type;
    final LevelTwoDataLoader.TradeDateRange.DateCallback callback;

    KLineDateCallback(LevelTwoDataLoader.TradeDateRange owner, int type, LevelTwoDataLoader.TradeDateRange.DateCallback callback) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        List<UPMarketKLineData> datas = response.getKLineDataList();
        // No list, or fewer than two entries, cannot fill both dates, so the requester is told -1
        // at once and the range is left unchanged.
        if (datas != null && datas.size() >= 2) {
            owner.firstDate = datas.get(0).date;
            owner.lastDate = datas.get(1).date;
            owner.resolveDate(type, callback);
        } else {
            callback.onDate(-1);
        }
    }
}
