/*
 * Fills the SHJ fragment's common-index adapter from a successful response. When the adapter is
 * still empty afterwards, including after a failure with no earlier data, it shows its ordered
 * data instead.
 */
package com.velrodor.market.fragment;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class ShjCommonIndexCallback implements UPMarketCallback {
    final MarketSHJFragment fragment;

    ShjCommonIndexCallback(MarketSHJFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            fragment.mCommonIndexAdapter.setData(response.getDataList());
        }
        if (fragment.mCommonIndexAdapter.getItemCount() == 0) {
            fragment.mCommonIndexAdapter.showOrderedData();
        }
    }
}
