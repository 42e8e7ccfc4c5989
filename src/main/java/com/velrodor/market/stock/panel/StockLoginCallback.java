/*
 * Shows a failed login to the user as a short toast, but only when there is a message and the
 * owner's fragment is still attached to an activity; a successful login does nothing.
 */
package com.velrodor.market.stock.panel;

import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.third.manager.export.UPStockUserCallback;

/**
 * 登录请求的回调，失败时提示信息
 */
class StockLoginCallback implements UPStockUserCallback {
    final MarketStockIndexController owner;

    StockLoginCallback(MarketStockIndexController helper) {
        owner = helper;
    }

    @Override
    public void onLoginResponse(boolean isSuccess, String msg) {
        // The fragment and activity checks keep the toast from being built once the fragment has
        // been detached.
        if (!isSuccess && !TextUtils.isEmpty(msg)
                && (owner.fragment != null) && (owner.fragment.getActivity() != null)) {
            Toast.makeText(owner.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
