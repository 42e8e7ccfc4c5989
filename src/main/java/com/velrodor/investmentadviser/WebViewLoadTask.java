/*
 * Runnable whose only action, when run, is to ask the held activity to hide its loading overlay.
 */
package com.velrodor.investmentadviser;

class WebViewLoadTask implements Runnable {
    final UpWebViewActivity activity;

    WebViewLoadTask(UpWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoadingOverlay();
    }
}
