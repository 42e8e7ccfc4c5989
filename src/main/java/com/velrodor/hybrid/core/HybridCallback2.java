package com.velrodor.hybrid.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The screen hosting a {@link HybridWebView}: told of page loads and of what the page's scripts ask of it. */
public interface HybridCallback2 {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onProgressChanged(WebView view, int progress);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params);

    void setTitle(String title);

    void showAction(String title, String action);
}
