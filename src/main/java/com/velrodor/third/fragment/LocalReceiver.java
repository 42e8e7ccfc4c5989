/*
 * Forwards each local broadcast it receives to UPStockFragment.onLocalReceive(), which decides
 * which actions to act on.
 */
package com.velrodor.third.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalReceiver extends BroadcastReceiver {
    final UPStockFragment fragment;

    LocalReceiver(UPStockFragment f) {
        super();
        fragment = f;
    }

    public void onReceive(Context context, Intent intent) {
        fragment.onLocalReceive(context, intent);
    }
}
