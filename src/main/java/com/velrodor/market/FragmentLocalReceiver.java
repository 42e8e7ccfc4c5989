/*
 * Forwards every local broadcast it receives to the owning fragment's onLocalReceive, so fragments
 * handle broadcasts without defining their own receiver.
 */
package com.velrodor.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentLocalReceiver extends BroadcastReceiver {

    final MarketBaseFragment fragment;

    FragmentLocalReceiver(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onLocalReceive(context, intent);
    }
}
