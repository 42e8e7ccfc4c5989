/*
 * Schedules a login through LoginService2 whenever a connectivity broadcast arrives while a
 * network is available; broadcasts that come with no network do nothing.
 */
package com.tormetra.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormetra.util.AndroidUtils;
import com.tormetra.util.Logger2;

class NetworkReceiver2 extends BroadcastReceiver {

    final LoginService2 service;

    NetworkReceiver2(LoginService2 service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AndroidUtils.isNetworkAvailable(context)) {
            Logger2.getInstance(service.context3).debug("Login by network");
            // scheduleLogin debounces, so a burst of connectivity broadcasts still gives one
            // login.
            service.scheduleLogin();
        }
    }
}
