/*
 * Second stage of an Eye load: once quotes arrive, it clears the fragment's requesting flag, ends
 * the pull-to-refresh animation when a refresh view was given, and passes the list plus the loader
 * result's success flag to setDataList.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.level2.LevelTwoResult;
import com.velrodor.market.l2.model.StockIndex;

import java.util.List;

class EyeResultCallback implements MarketL2BaseFragment.DataCallback2<StockIndex> {
    final EyeDataCallback parent;
    final LevelTwoResult result;

    EyeResultCallback(EyeDataCallback parent, LevelTwoResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onResult(List<StockIndex> dataList) {
        parent.fragment.mIsRequesting = false;
        if (parent.refreshView != null) {
            parent.refreshView.onRefreshComplete();
        }
        parent.fragment.setDataList(dataList, result.isSuccess());
    }
}
