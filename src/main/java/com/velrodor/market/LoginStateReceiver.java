/*
 * Maps three global broadcast actions onto session state: a user login change recomputes the
 * session, an L2 login success clears the kicked flag, and an L2 kick-off sets it.
 */
package com.velrodor.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
            MarketSessionManager.onUserChanged(context);
        } else if ("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS".equals(intent.getAction())) {
            MarketSessionManager.setKicked(false);
        } else if ("velrodor.sdk.market.ACTION_L2_KICK_OFF".equals(intent.getAction())) {
            MarketSessionManager.setKicked(true);
        }
    }
}
