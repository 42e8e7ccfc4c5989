package com.velrodor.hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives a {@link UPHybridWebView}: loads pages with the host's HTTP headers and user agent, holds the page's
 * plugins, and tells the host's listeners of the page and the view.
 */
public class HybridEngine {

    /** The host: starts what the page asks for (a file to pick), with the result coming back to onActivityResult. */
    public interface Listener {
        void startActivityForResult(Intent intent, int requestCode);
    }

    static final int REQUEST_FILE_CHOOSER = 0x5550;

    private final UPHybridWebView webView;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    final List<UPHybridWebView.ViewListener> viewListeners = new ArrayList<>();
    private final List<UPHybridWebView.PageListener> pageListeners = new ArrayList<>();
    private ValueCallback<Uri[]> fileCallback;

    public HybridEngine(UPHybridWebView webView) {
        this.webView = webView;
        webView.engine = this;
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
                for (UPHybridWebView.PageListener listener : pageListeners) {
                    listener.onDownloadUrl(url, userAgent, mimetype);
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void addListener(UPHybridWebView.ViewListener listener) {
        viewListeners.add(listener);
    }

    public void addListener(UPHybridWebView.PageListener listener) {
        pageListeners.add(listener);
    }

    /** A header sent with every page this engine loads. */
    public void addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }

    public void removeHeader(String key) {
        headers.remove(key);
    }

    /** Added after the WebView's own user agent. */
    public void setUserAgent(String userAgent) {
        WebSettings settings = webView.getSettings();
        String current = settings.getUserAgentString();
        if (current == null || !current.contains(userAgent)) {
            settings.setUserAgentString(TextUtils.isEmpty(current) ? userAgent : current + " " + userAgent);
        }
    }

    public void addPlugin(WebPlugin plugin) {
        webView.addPlugin(plugin.getName(), plugin);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /** A "javascript:" url runs in the current page; any other loads with the engine's headers. */
    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            webView.loadUrl(url, new LinkedHashMap<>(headers));
        }
    }

    public void reload() {
        webView.reload();
    }

    /** Steps back in the page's history; false when there is nothing to go back to. */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    /** Hands over the page's HTML. */
    public void getDocument(final UPHybridWebView.DocumentCallback callback) {
        webView.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String html = "";
                try {
                    html = value == null || "null".equals(value) ? "" : new JSONArray("[" + value + "]").getString(0);
                } catch (JSONException ignored) {
                }
                callback.onReceiveDocument(html);
            }
        });
    }

    public String getDebugInfo() {
        return "URL: " + webView.getUrl() + "\nTitle: " + webView.getTitle()
                + "\nUser-Agent: " + webView.getSettings().getUserAgentString() + "\nHeaders: " + headers;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    /** The engine asks for no permission itself. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Nothing of the page changes between start and stop; resume and pause run its timers. */
    public void onStart() {
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        webView.release();
        listeners.clear();
        viewListeners.clear();
        pageListeners.clear();
        webView.stopLoading();
        webView.destroy();
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                listener.onPageLoadStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                listener.onPageLoadFinished();
            }
        }

        /** Called for the main page only. */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                listener.onPageLoadError(errorCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (webView.isIgnoreSSLError()) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                if (listener.shouldOverrideUrl(url)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                listener.onHistoryChange();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                listener.onPageLoadProgressChanged(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            for (UPHybridWebView.PageListener listener : pageListeners) {
                if (listener.onJsAlert(message)) {
                    result.confirm();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            if (listeners.isEmpty()) {
                return false;
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            listeners.get(0).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return viewListeners.isEmpty() ? null : viewListeners.get(0).getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (viewListeners.isEmpty()) {
                callback.onCustomViewHidden();
                return;
            }
            viewListeners.get(0).onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            for (UPHybridWebView.ViewListener listener : viewListeners) {
                listener.onHideCustomView();
            }
        }
    }
}
