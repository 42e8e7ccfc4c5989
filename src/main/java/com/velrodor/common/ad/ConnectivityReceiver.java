/*
 * Forwards every broadcast to AdRequester.onConnectivityChanged, which checks the action and
 * resends pending requests once the network is available.
 */
package com.velrodor.common.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final AdRequester requester;

    ConnectivityReceiver(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        requester.onConnectivityChanged(context, intent);
    }
}
