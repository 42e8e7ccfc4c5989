/*
 * Receives the result of the login started by the title click and shows a short toast with the
 * error message when login fails. A successful login takes no action here.
 */
package com.velrodor.market.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.third.manager.export.UPStockUserCallback;

class HsUserCallback implements UPStockUserCallback {
    final MarketHSFragment fragment;

    HsUserCallback(MarketHSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginResponse(boolean success, String message) {
        if (!success) {
            // The context check skips the toast when the fragment is no longer attached, and an
            // empty message shows nothing.
            if (!TextUtils.isEmpty(message) && fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
