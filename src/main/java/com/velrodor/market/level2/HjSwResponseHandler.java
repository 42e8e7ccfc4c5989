/*
 * Turns the HTTP reply of an HJ_SW request into a LevelTwoResult. A successful body is parsed by
 * StockRatio.parseList into stockMapB, and any other reply gives a result with code -1. Both
 * results go back through dispatchResult to the main thread.
 */
package com.velrodor.market.level2;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.market.l2.model.StockRatio;

class HjSwResponseHandler implements ResponseCallback {
    final HjSwDataRequester parent;

    HjSwResponseHandler(HjSwDataRequester parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            // The body bytes are decoded with the platform's default charset.
            String responseString = new String(response.body);
            LevelTwoResult result = new LevelTwoResult();
            result.setStockMapB(StockRatio.parseList(responseString));
            parent.owner.dispatchResult(parent.callback, result);
        } else {
            parent.owner.dispatchResult(parent.callback, new LevelTwoResult(-1));
        }
    }
}
