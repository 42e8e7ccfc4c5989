/*
 * Holds a fragment and a URL so that loading the URL can be posted as a task and run later.
 */
package com.velrodor.webview;

class LoadUserInfoRunnable implements Runnable {
    final UPWebViewFragment fragment;
    final String url;

    LoadUserInfoRunnable(UPWebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        fragment.loadUrl(url);
    }
}
