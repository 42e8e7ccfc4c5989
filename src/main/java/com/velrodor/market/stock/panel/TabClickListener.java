/*
 * Handles a tap on an index in the helper's menu: when isDdIndex is true and the user is not
 * logged in, it shows a permission toast and stops; otherwise it stores the index key for the
 * tapped view id in the static K-line or minute slot, refreshes the helper and closes the menu.
 */
package com.velrodor.market.stock.panel;

import android.view.View;
import android.widget.Toast;

import com.velrodor.market.MarketSessionManager;
import com.velrodor.upstocksdk.R;

/**
 * 处理菜单选择点击事件
 */
class TabClickListener implements View.OnClickListener {
    final MarketStockIndexController owner;

    TabClickListener(MarketStockIndexController helper) {
        owner = helper;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (owner.isDdIndex(id) && !MarketSessionManager.isLoggedIn()) {
            // L2指标无权限时提示
            Toast.makeText(owner.context, R.string.market_no_l2_index_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        // The helper's current mode decides which static slot changes, so the index chosen for the
        // other chart type is kept.
        if (owner.klineMode) {
            MarketStockIndexController.klineIndex = owner.findKeyForId(id);
        } else {
            MarketStockIndexController.minuteIndex = owner.findKeyForId(id);
        }
        owner.updateIndexState(owner.klineMode);
        owner.dismissPopup();
    }
}
