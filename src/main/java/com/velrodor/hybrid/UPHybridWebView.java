package com.velrodor.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;

import com.velrodor.hybrid.core.HybridWebView;

/**
 * The WebView of a {@link UPHybridFragment} page; {@link HybridEngine} drives it and tells its listeners of the
 * page's loading and of the view's changes.
 */
public class UPHybridWebView extends HybridWebView {

    /** Told of the loading of the page and of what the page asks to open. */
    public interface PageListener {
        void onPageLoadStarted();

        void onPageLoadProgressChanged(int progress);

        void onPageLoadFinished();

        /** errorType: the WebViewClient error code of the main page. */
        void onPageLoadError(int errorType);

        /** true when the listener opened the url itself. */
        boolean shouldOverrideUrl(String url);

        /** true when the listener showed the message (the page's alert then returns at once). */
        boolean onJsAlert(String message);

        void onHistoryChange();

        void onDownloadUrl(String url, String userAgent, String mimetype);
    }

    /** Told of the view: scrolling, size, and full-screen video. */
    public interface ViewListener {
        void onScroll(int x, int y);

        void onSizeChanged();

        View getVideoLoadingProgressView();

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /** Gets the page's HTML. */
    public interface DocumentCallback {
        void onReceiveDocument(String html);
    }

    private boolean ignoreSSLError;
    HybridEngine engine;

    public UPHybridWebView(Context context) {
        super(context);
    }

    public UPHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a page whose certificate fails goes on loading (true) or stops (false, the default). */
    public void setIgnoreSSLError(boolean ignore) {
        ignoreSSLError = ignore;
    }

    public boolean isIgnoreSSLError() {
        return ignoreSSLError;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (engine != null) {
            for (ViewListener listener : engine.viewListeners) {
                listener.onScroll(l, t);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (engine != null) {
            for (ViewListener listener : engine.viewListeners) {
                listener.onSizeChanged();
            }
        }
    }
}
