/*
 * Reacts to connectivity broadcasts by resetting each MarketService network component that is
 * currently active, but only when a network is available. Losing connectivity triggers nothing.
 */
package com.velrodor.sdk.market.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrodor.base.util.NetworkUtil2;

/**
 * 网络变化广播接收器
 *
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Reads the manager's package-visible components directly.
     */
    final MarketService manager;

    NetworkChangeReceiver(MarketService manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil2.isNetworkAvailable(context)) {// 判断是否有网络
            // Each component is reset only if active, leaving idle ones untouched; the order
            // matches shutdown().
            if (manager.pushClient.isActive()) {
                manager.pushClient.reset();
            }
            if (manager.requestDispatcher.isActive()) {
                manager.requestDispatcher.reset();
            }
            if (manager.sessionManager.isActive()) {
                manager.sessionManager.reset();
            }
            if (manager.pollingTask.isActive()) {
                manager.pollingTask.reset();
            }
        }
    }
}
