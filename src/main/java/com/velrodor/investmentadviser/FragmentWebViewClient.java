/*
 * Forwards WebView page events to the fragment's webViewFragment and tracks mLoadState, so that a
 * page with an error is not also reported as finished and a new load clears an earlier error view.
 */
package com.velrodor.investmentadviser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentWebViewClient extends WebViewClient {

    final UpWebViewFragment fragment;

    FragmentWebViewClient(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    // mLoadState: 1 = started, 2 = finished, 3 = error
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // When coming from the error state, the error view is switched off before the new page
        // starts.
        if (fragment.mLoadState == 3) {
            fragment.webViewFragment.showErrorView(false);
        }
        fragment.mLoadState = 1;
        fragment.webViewFragment.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String s) {
        if (fragment.mLoadState != 3) {
            fragment.mLoadState = 2;
            fragment.webViewFragment.onPageFinished(view, s);
        }

        // Posted on every finish, including one after an error, so the loading window is dismissed
        // each time.
        view.post(new ReloadLoadingDismissRunnable(this));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment.webViewFragment.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.mLoadState = 3;
        fragment.webViewFragment.onReceivedError(view, errorCode, description, failingUrl);
    }

}
