/*
 * Puts the activity's loading overlay back on screen; exceptions thrown while showing it are
 * caught and dropped.
 */
package com.velrodor.investmentadviser;

class RetryLoadRunnable implements Runnable {
    final UpWebViewActivity activity;

    RetryLoadRunnable(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void run() {
        try {
            activity.showLoadingOverlay();
        } catch (Exception ignore) {}
    }
}
