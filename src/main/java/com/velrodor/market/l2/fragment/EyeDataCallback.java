/*
 * First stage of loading the Eye list: when the level-two loader answers, the A stock map goes to
 * the fragment's requestStockHq together with an EyeResultCallback that keeps the whole loader
 * result, so quotes are fetched before the list is set.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.level2.LevelTwoResult;
import com.velrodor.market.l2.model.StockIndex;

import java.util.Map;

class EyeDataCallback implements LevelTwoDataLoader.LevelTwoCallback {
    final MarketL2EyeFragment  fragment;
    final UPPullToRefreshBase refreshView;

    EyeDataCallback(MarketL2EyeFragment fragment, UPPullToRefreshBase refreshView) {
        this.fragment = fragment;
        this.refreshView = refreshView;
    }

    @Override
    public void onResult(LevelTwoResult result) {
        Map<String, StockIndex> indexMap = result.getStockMapA();
        fragment.requestStockHq(indexMap, new EyeResultCallback(this, result));
    }

}
