/*
 * Shows a long toast with the given text and re-posts itself on the same handler every 30 s, so
 * the test-environment hint keeps reappearing.
 */
package com.tormetra.login;

import android.os.Handler;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    final LoginService2 service;
    final String text;
    final Handler handler;
    int showCount;

    ToastRunnable(LoginService2 service, String text, Handler handler) {
        this.service = service;
        this.text = text;
        this.handler = handler;
        this.showCount = 0;
    }

    @Override
    public void run() {
        Toast.makeText(service.context3, this.text, Toast.LENGTH_LONG).show();

        // showCount values 0 through 10 each re-post, so the toast is shown 12 times in all.
        if (showCount <= 10) {
            showCount++;
            handler.postDelayed(ToastRunnable.this, 30000);
        }
    }
}
