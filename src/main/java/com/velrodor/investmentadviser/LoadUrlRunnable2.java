/*
 * Loads the stored URL into the given fragment's mWebView when run; it is the fragment counterpart
 * of LoadUrlRunnable.
 */
package com.velrodor.investmentadviser;

class LoadUrlRunnable2 implements Runnable {

    final UpWebViewFragment fragment;
    final String url;

    LoadUrlRunnable2(UpWebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        fragment.mWebView.loadUrl(url);
    }

}
