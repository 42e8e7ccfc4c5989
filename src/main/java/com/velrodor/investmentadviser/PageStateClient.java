/*
 * Tracks the activity's pageState through the WebView load callbacks and forwards each callback to
 * activity.self. An error reported during a load therefore survives the finish callback that
 * follows it.
 */
package com.velrodor.investmentadviser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// pageState: 1 开始加载, 2 加载完成, 3 加载出错
class PageStateClient extends WebViewClient {
    final UpWebViewActivity activity;

    PageStateClient(UpWebViewActivity upWebViewActivity) {
        activity = upWebViewActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new load that starts after an error hides the error view first.
        if (activity.pageState == 3) {
            activity.setErrorVisible(false);
        }
        activity.pageState = 1;
        activity.self.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After an error the state stays 3 until the next start, and self's onPageFinished is
        // skipped.
        if (activity.pageState != 3) {
            activity.pageState = 2;
            activity.self.onPageFinished(view, url);
        }
        // Posted unconditionally, so the overlay is hidden after failed loads too.
        view.post(new PageFinishRunnable(this));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return activity.self.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        activity.pageState = 3;
        activity.self.showError(webView, errorCode, description, failingUrl);
    }
}
