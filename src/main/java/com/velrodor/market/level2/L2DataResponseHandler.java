/*
 * Parses a successful L2 reply with StrategyStock.parseStrategies, using the requested stock code,
 * and stores it in the result's sparseByDate. A failed reply gives a result with code -1. Either
 * result is posted through dispatchResult.
 */
package com.velrodor.market.level2;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.market.l2.model.StrategyStock;

class L2DataResponseHandler implements ResponseCallback {
    final L2DataRequester parent;

    L2DataResponseHandler(L2DataRequester parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            String responseString = new String(response.body);
            LevelTwoResult result = new LevelTwoResult();
            result.setSparseByDate(StrategyStock.parseStrategies(responseString, parent.stockCode));
            parent.owner.dispatchResult(parent.callback, result);
        } else {
            parent.owner.dispatchResult(parent.callback, new LevelTwoResult(-1));
        }
    }
}
