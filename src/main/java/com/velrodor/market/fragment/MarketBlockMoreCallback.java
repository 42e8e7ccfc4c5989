/*
 * Refreshes the block-more fragment from a market response. The response list is kept in the
 * fragment's mDataList, while the adapter receives the result of getSortedData. The refresh
 * indicator is hidden whatever the outcome.
 */
package com.velrodor.market.fragment;

import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

class MarketBlockMoreCallback implements UPMarketCallback {
    final MarketBlockMoreFragment fragment;

    MarketBlockMoreCallback(MarketBlockMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            // Stored before sorting, so the fragment keeps the list exactly as the response
            // delivered it.
            fragment.mDataList = response.getDataList();
            MarketBlockListAdapter adapter = fragment.mAdapter;
            adapter.setData(fragment.getSortedData(fragment.mDataList));
        }
        fragment.hidePullToRefreshView();
    }
}
