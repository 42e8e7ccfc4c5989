/*
 * Decides what a tap on the expandable title's value does. A user with account info and a
 * non-empty token goes straight to the investment adviser, and anyone else is sent through login
 * first. The login path registers the fragment's app callback and shows loading. HsAppCallback
 * later hides the loading and opens the adviser, while the user callback reports a failed login.
 */
package com.velrodor.market.fragment;

import android.text.TextUtils;
import android.view.View;

import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.UserLoginManager;
import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.view.InvestmentAdviserLauncher;

class HsTitleClickListener implements MarketExpandableTitleView.ValueClickListener {
    final MarketHSFragment fragment;

    HsTitleClickListener(MarketHSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueClick(View view) {
        AccountInfo2 accountInfo = StockManager.getInstance(fragment.getContext()).getUserInfo();
        // A null account and an empty token are both treated as not logged in.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.token)) {
            StockManager.getInstance(fragment.getContext()).setAppCallback(fragment.appCallback);
            // Loading is shown only when a login can actually start, because login needs the
            // activity.
            if (fragment.getActivity() != null) {
                fragment.showLoading();
                // The JSON request carries the same function ID string, "210", that the logged-in
                // branch passes directly to the adviser.
                UserLoginManager.getInstance().login(fragment.getActivity(),
                        9000,
                        "{\"funKey\": { \"funID\": \"210\" }}",
                        fragment.userCallback);
            }
        } else {
            InvestmentAdviserLauncher.launchAdviser(fragment.getContext(), "210");
        }
    }
}
