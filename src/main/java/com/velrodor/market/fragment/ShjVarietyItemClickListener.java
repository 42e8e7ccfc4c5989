/*
 * Opens the stock list for a tapped variety item, passing the fragment's whole variety list
 * together with the item's position.
 */
package com.velrodor.market.fragment;

import android.view.View;

import com.velrodor.market.util.MarketNavigator;

class ShjVarietyItemClickListener implements View.OnClickListener {
    final MarketSHJFragment fragment;

    ShjVarietyItemClickListener(MarketSHJFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer; a missing tag or a tag of another type throws on
        // this cast.
        int index = (int) v.getTag();
        MarketNavigator.openStockList(fragment.getContext(), fragment.mVarietyDataList, index);
    }
}
