/*
 * Turns the HTTP reply of a ZL request into a LevelTwoResult. A successful body is parsed by
 * StockIndex.parseList into stockMapA, and any other reply gives a result with code -1. Both
 * results go back through dispatchResult to the main thread.
 */
package com.velrodor.market.level2;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.market.l2.model.StockIndex;

class ZlResponseHandler implements ResponseCallback {
    final ZlDataRequester parent;

    ZlResponseHandler(ZlDataRequester parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            String responseString = new String(response.body);
            LevelTwoResult result = new LevelTwoResult();
            result.setStockMapA(StockIndex.parseList(responseString));
            parent.owner.dispatchResult(parent.callback, result);
        } else {
            parent.owner.dispatchResult(parent.callback, new LevelTwoResult(-1));
        }
    }
}
