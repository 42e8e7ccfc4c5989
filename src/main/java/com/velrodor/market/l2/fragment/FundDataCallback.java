/*
 * First stage of loading the fund list: takes the B stock map from the level-two result and asks
 * the fragment to fetch quotes for it, with a FundResultCallback to finish.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.level2.LevelTwoResult;
import com.velrodor.market.l2.model.StockRatio;

import java.util.Map;

class FundDataCallback implements LevelTwoDataLoader.LevelTwoCallback {
    final MarketL2FundFragment fragment;
    final UPPullToRefreshBase refreshView;


    FundDataCallback(MarketL2FundFragment fragment, UPPullToRefreshBase refreshView) {
        this.fragment = fragment;
        this.refreshView = refreshView;
    }

    @Override
    public void onResult(LevelTwoResult result) {
        Map<String, StockRatio> ratioMap = result.getStockMapB();
        // The success flag is read here and carried as hasMore, so the second stage does not need
        // the whole result.
        boolean hasMore = result.isSuccess();
        fragment.requestStockHq(ratioMap, new FundResultCallback(this, hasMore));
    }

}
