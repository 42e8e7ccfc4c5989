/*
 * Handles the full strategy load started by MarketL2StrategyActivity. It clears the in-flight
 * flag, caches the parsed groups on the activity and fills only the tab now visible; other tabs
 * get their data through onRefresh.
 */
package com.velrodor.market.l2.activity;

import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.level2.LevelTwoResult;
import com.velrodor.market.l2.fragment.MarketL2StrategyFragment;
import com.velrodor.market.l2.model.StrategyStock;

import java.util.Map;

class StrategyDataCallback implements LevelTwoDataLoader.LevelTwoCallback {
    final MarketL2StrategyActivity activity;

    StrategyDataCallback(MarketL2StrategyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LevelTwoResult result) {
        activity.mIsRequesting = false;
        activity.mDataSparseArray = result.getSparseByDate();

        MarketL2StrategyFragment fragment = (MarketL2StrategyFragment) activity.mAdapter.getItem(activity.mViewPager.getCurrentItem());

        // A null cache gives the fragment an empty list, flagged with the load's success value.
        Map<String, StrategyStock> dataMap = activity.mDataSparseArray != null ? activity.mDataSparseArray.get(fragment.getType()) : null;
        activity.updateStockHq(dataMap, result.isSuccess(), fragment);
    }
}
