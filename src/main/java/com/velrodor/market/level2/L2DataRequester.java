/*
 * Receives the last trade date for a single stock and requests that stock's level-2 data for that
 * one day, with the start and end dates set equal. A date of -1 yields a failure result, and no
 * request is made.
 */
package com.velrodor.market.level2;

import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.utils.HttpUtil;

class L2DataRequester implements LevelTwoDataLoader.TradeDateRange.DateCallback {
    final LevelTwoDataLoader.LoaderManager2 owner;
    final LevelTwoDataLoader.LevelTwoCallback callback;
    final String stockCode;

    L2DataRequester(LevelTwoDataLoader.LoaderManager2 owner, LevelTwoDataLoader.LevelTwoCallback callback, String stockCode) {
        this.owner = owner;
        this.callback = callback;
        this.stockCode = stockCode;
    }

    @Override
    public void onDate(long date) {
        if (date == -1) {
            owner.dispatchResult(callback, new LevelTwoResult(-1));
        } else {
            String url = owner.baseUrl + "getL2Data?gscode=" + stockCode + "&ymdstart=" + date + "&ymdend=" + date;
            HttpUtil.execute(owner.httpClient, new HttpRequest2(url), new L2DataResponseHandler(this));
        }
    }
}
