/*
 * Hides the activity's loading overlay; PageStateClient posts it to the WebView after every page
 * finish.
 */
package com.velrodor.investmentadviser;

class PageFinishRunnable implements Runnable {
    final PageStateClient client;

    PageFinishRunnable(PageStateClient pageStateClient) {
        client = pageStateClient;
    }

    @Override
    public void run() {
        client.activity.hideLoadingOverlay();
    }
}
