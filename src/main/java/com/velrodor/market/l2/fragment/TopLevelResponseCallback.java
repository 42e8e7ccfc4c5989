/*
 * Handles the TopLevel list response. The response's L2 pool data list and success flag go to the
 * fragment, and the pull-to-refresh animation ends afterwards when a refresh view was given.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * TopLevel列表监听回调函数
 *
 */
class TopLevelResponseCallback implements UPMarketCallback {
    final MarketL2TopLevelFragment fragment;
    final UPPullToRefreshBase refreshView;

    TopLevelResponseCallback(MarketL2TopLevelFragment xFragment, UPPullToRefreshBase xRefreshView) {
        fragment = xFragment;
        refreshView = xRefreshView;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        boolean isActive = response.isSuccessful();
        fragment.setDataList(response.getL2PoolDataList(), isActive);
        // A null refresh view is skipped, so the callback also serves requests made without one.
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }
}
