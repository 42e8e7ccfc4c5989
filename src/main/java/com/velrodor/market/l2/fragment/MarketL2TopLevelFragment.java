/*
 * A variant of MarketL2TractorFragment that requests pool data with param type 2, answers through
 * a TopLevelResponseCallback and uses its own title array. Rendering, widths, colours, sorting and
 * taps all come from the parent, and the parent's onResume reaches this startRefreshData override.
 */
package com.velrodor.market.l2.fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

public class MarketL2TopLevelFragment extends MarketL2TractorFragment {

    @Override
    public void startRefreshData() {
        refreshData(null);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refreshData(refreshView);
    }

    private void refreshData(UPPullToRefreshBase refreshView) {
        UPMarketParam param = new UPMarketParam();
        param.setType(2);
        UPMarketManager.requestL2PoolData(getContext(), param, new TopLevelResponseCallback(this, refreshView));
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.market_l2_top_level_list_titles);
    }

}
