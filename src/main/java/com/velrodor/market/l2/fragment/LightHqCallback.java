/*
 * First stage of the light Level2 refresh: the loader's result gives a stock map and a success
 * flag, and the fragment is asked to request quotes for that map. A LightDataCallback built from
 * this object and that flag finishes the refresh, reading fragment and refreshView from here.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.level2.LevelTwoResult;
import com.velrodor.market.l2.model.TradeTime;

import java.util.Map;

/**
 * HQ数据返回回调
 */
class LightHqCallback implements LevelTwoDataLoader.LevelTwoCallback {

    final MarketL2LightFragment fragment;
    /**
     * May be null; LightDataCallback checks it before completing the refresh.
     */
    final UPPullToRefreshBase refreshView;

    LightHqCallback(MarketL2LightFragment fragment, UPPullToRefreshBase refreshView) {
        this.fragment = fragment;
        this.refreshView = refreshView;
    }

    @Override
    public void onResult(LevelTwoResult result) {
        Map<String, TradeTime> stockMap = result.getStockMapC();
        boolean isOK = result.isSuccess();
        fragment.requestStockHq(stockMap, new LightDataCallback(this, isOK));
    }
}
