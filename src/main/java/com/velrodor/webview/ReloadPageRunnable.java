/*
 * Passes the fragment a javascript: URL that calls reloadpage() in the current page, wrapped so it
 * can be posted.
 */
package com.velrodor.webview;

class ReloadPageRunnable implements Runnable {
    final UPWebViewFragment fragment;

    ReloadPageRunnable(UPWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadUrl("javascript:reloadpage()");
    }
}
