/*
 * Opens the stock list for a tapped index item, passing the fragment's whole index list together
 * with the item's position.
 */
package com.velrodor.market.fragment;

import android.view.View;

import com.velrodor.market.util.MarketNavigator;

class HsIndexItemClickListener implements View.OnClickListener {
    final MarketHSFragment fragment;

    HsIndexItemClickListener(MarketHSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer; a missing tag or a tag of another type throws on
        // this cast.
        int index = (int) v.getTag();
        MarketNavigator.openStockList(fragment.getContext(), fragment.mIndexDataList, index);
    }
}
