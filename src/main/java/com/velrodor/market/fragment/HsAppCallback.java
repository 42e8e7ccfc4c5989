/*
 * Handles the app callback that the title click registers before starting a login. It clears the
 * loading view and, for code 1 with a non-empty message, opens the investment adviser with that
 * message.
 */
package com.velrodor.market.fragment;

import android.text.TextUtils;

import com.velrodor.third.manager.export.UPStockAppCallback;
import com.velrodor.third.view.InvestmentAdviserLauncher;

class HsAppCallback implements UPStockAppCallback {
    final MarketHSFragment fragment;

    HsAppCallback(MarketHSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(int code, String message) {
        // Runs before the switch so the loading view shown by the title click ends whatever code
        // comes back, including codes the switch ignores.
        fragment.hideLoading();
        switch (code) {
            case 1: {
                if (!TextUtils.isEmpty(message)) {
                    InvestmentAdviserLauncher.launchAdviser(fragment.getContext(), message);
                }
                break;
            }
        }
    }
}
