/*
 * Turns activity resume and pause events into throttled login requests for the LoginService2 it is
 * given, and marks that service active so that later logins report the "active" state.
 * LoginService2 registers it only when its context is an Application.
 */
package com.tormetra.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.tormetra.util.Logger2;

class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    final LoginService2 service;
    long lastEventTime;
    /**
     * Elapsed-realtime of the last event that scheduled a login; 0 means none yet, so the first
     * resume or pause always schedules one.
     */
    long lastLoginTime;

    ForegroundTracker(LoginService2 service) {
        this.service = service;
        this.lastEventTime = 0;
        this.lastLoginTime = 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        triggerLogin();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        triggerLogin();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void triggerLogin() {
        lastEventTime = SystemClock.elapsedRealtime();

        if (!service.active) {
            service.active = true;
        }

        // 登录节流
        if (lastLoginTime == 0 || lastEventTime - lastLoginTime >= LoginService2.LOGIN_THROTTLE_DURATION) {
            // With the 150000 ms throttle, events at 0 s and 100 s schedule one login, and an
            // event at 160 s schedules the next.
            lastLoginTime = lastEventTime;

            Logger2.getInstance(service.context3).debug("Login by user interaction");
            service.scheduleLogin();
        }
    }
}
