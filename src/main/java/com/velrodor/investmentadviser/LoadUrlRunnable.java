/*
 * Loads the stored URL into the given activity's webView field when run.
 */
package com.velrodor.investmentadviser;

class LoadUrlRunnable implements Runnable {


    final UpWebViewActivity activity;
    final String url;


    LoadUrlRunnable(UpWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(url);
    }

}
