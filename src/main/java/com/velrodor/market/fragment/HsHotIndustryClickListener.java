/*
 * Opens the stock list for a tapped hot-industry item, passing the fragment's whole hot-industry
 * list together with the item's position.
 */
package com.velrodor.market.fragment;

import android.view.View;

import com.velrodor.market.util.MarketNavigator;

class HsHotIndustryClickListener implements View.OnClickListener {
    final MarketHSFragment fragment;

    HsHotIndustryClickListener(MarketHSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer; a missing tag or a tag of another type throws on
        // this cast.
        int index = (int) v.getTag();
        MarketNavigator.openStockList(fragment.getContext(), fragment.mHotIndustryDataList, index);
    }
}
