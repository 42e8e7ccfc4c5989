/*
 * Listens for broadcasts and asks the owning OptionalManager to resync when the login state
 * changes.
 */
package com.velrodor.sdk.user.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStateReceiver extends BroadcastReceiver {
    final OptionalManager owner;

    LoginStateReceiver(OptionalManager optionalManager) {
        this.owner = optionalManager;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Constant-first equals handles a null action, and any other action is ignored.
        if (!"USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            return;
        }
        this.owner.requestSync();
    }
}
