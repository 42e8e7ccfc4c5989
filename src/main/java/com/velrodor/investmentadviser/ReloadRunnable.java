/*
 * Shows the activity's loading overlay when run, and swallows any exception from showing it so the
 * posted task never fails.
 */
package com.velrodor.investmentadviser;

class ReloadRunnable implements Runnable {
    final UpWebViewActivity activity;

    ReloadRunnable(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void run() {
        try {
            activity.showLoadingOverlay();
        } catch (Exception ignore) { }
    }
}
