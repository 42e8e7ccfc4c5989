/*
 * Handles a tap on one of the minute-option items in the trend popup: it stores the item's tag as
 * the shared chosen option, closes the popup and relabels the more tab, then either refreshes or
 * switches to that tab.
 */
package com.velrodor.market.stock.panel;

import android.view.View;

/**
 * 走势面板的菜单点击回调
 */
class PopupItemClickListener implements View.OnClickListener {
    final StockTrendTabController owner;

    PopupItemClickListener(StockTrendTabController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StockTrendTabController.chosenMinuteOption = (int) v.getTag();
        owner.dismissPopup();
        owner.updateMinuteLabel(StockTrendTabController.chosenMinuteOption);
        // When the more tab is already showing, pushing data is enough; otherwise selecting it
        // runs highlighting, data dispatch and activation together.
        if (owner.tabHost.getCurrentTab() == owner.moreTab) {
            owner.dispatchData();
        } else {
            owner.selectTab(owner.moreTab);
        }
    }
}
