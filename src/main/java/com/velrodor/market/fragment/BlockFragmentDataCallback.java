/*
 * Receives the block-list market response for one list position and, on success, hands its data to
 * the fragment's setData for that index. The pull-to-refresh indicator is hidden on success and
 * failure alike, so a failed refresh never leaves it spinning.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * 版块列表的回调
 *
 */
class BlockFragmentDataCallback implements UPMarketCallback {
    final MarketBlockFragment fragment;
    final int index;

    BlockFragmentDataCallback(MarketBlockFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.setData(index, response.getDataList());
        }
        fragment.hidePullToRefreshView();
    }
}
