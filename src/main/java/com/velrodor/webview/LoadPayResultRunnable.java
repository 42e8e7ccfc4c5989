/*
 * Wraps a fragment.loadUrl call with a URL captured at construction, so the load can be posted and
 * run later.
 */
package com.velrodor.webview;

class LoadPayResultRunnable implements Runnable {
    final UPWebViewFragment fragment;
    final String url;

    LoadPayResultRunnable(UPWebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        fragment.loadUrl(url);
    }
}
