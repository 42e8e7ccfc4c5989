/*
 * Finishes a fund load after quotes arrive: clears mIsRequesting, completes a pull refresh when
 * one was passed in, and hands the list and the stored hasMore flag to setDataList.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.l2.model.StockRatio;

import java.util.List;

class FundResultCallback implements MarketL2BaseFragment.DataCallback2<StockRatio> {
    final FundDataCallback parent;
    final boolean hasMore;

    FundResultCallback(FundDataCallback parent, boolean hasMore) {
        this.parent = parent;
        this.hasMore = hasMore;
    }

    @Override
    public void onResult(List<StockRatio> dataList) {
        parent.fragment.mIsRequesting = false;
        if (parent.refreshView != null) {
            parent.refreshView.onRefreshComplete();
        }
        parent.fragment.setDataList(dataList, hasMore);
    }
}
