/*
 * Wraps the activity's hideProgress in a Runnable so the call can be posted to a thread or
 * handler.
 */
package com.velrodor.investmentadviser;

class DismissProgressRunnable implements Runnable {
    final UpWebViewActivity activity;

    DismissProgressRunnable(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void run() {
        activity.hideProgress();
    }
}
