/*
 * Registered by UPWebViewFragment for its login-state action. When that action arrives, it
 * rebuilds the hybrid user from the stored session and hands it to the fragment.
 */
package com.velrodor.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the page the new user when the login state changes. */
class LoginStateReceiver extends BroadcastReceiver {
    final UPWebViewFragment fragment;

    LoginStateReceiver(UPWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The isAdded check skips the update while the fragment is detached, when its context
        // would be null.
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction()) && fragment.isAdded()) {
            fragment.setUser(fragment.buildUPHybridUser());
        }
    }
}
