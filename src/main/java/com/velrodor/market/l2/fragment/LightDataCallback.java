/*
 * Second stage of the light Level2 refresh: once quotes for the stock map arrive, it clears the
 * fragment's requesting flag, ends any pull-to-refresh animation and hands the list to the
 * fragment.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.market.l2.model.TradeTime;

import java.util.List;

/**
 * 轻量版数据回调
 */
class LightDataCallback implements MarketL2BaseFragment.DataCallback2<TradeTime> {

    final LightHqCallback callback;
    /**
     * Success flag of the first-stage load, carried through so setDataList receives that outcome.
     */
    final boolean isOK;

    LightDataCallback(LightHqCallback xCallback, boolean isOK) {
        this.callback = xCallback;
        this.isOK = isOK;
    }

    @Override
    public void onResult(List<TradeTime> dataList) {
        callback.fragment.mIsRequesting = false;
        if (callback.refreshView != null) {
            callback.refreshView.onRefreshComplete();
        }
        callback.fragment.setDataList(dataList, isOK);
    }
}
