/*
 * Receives the app callback that is registered while a login is pending for the index panel; it
 * clears the owner's loading state for every callback type.
 */
package com.velrodor.market.stock.panel;

import android.text.TextUtils;

import com.velrodor.third.manager.export.UPStockAppCallback;
import com.velrodor.third.view.InvestmentAdviserLauncher;

class IndexAppCallback implements UPStockAppCallback {
    final MarketStockIndexController owner;

    IndexAppCallback(MarketStockIndexController controller) {
        this.owner = controller;
    }

    @Override
    public void onCallback(int type, String value) {
        this.owner.setLoading(false);
        switch (type) {
            // Only type 1 with a non-empty value launches the adviser page for that value.
            case 1: {
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value)) {
                    InvestmentAdviserLauncher.launchAdviser(this.owner.context, value);
                }
            }
        }
    }
}
