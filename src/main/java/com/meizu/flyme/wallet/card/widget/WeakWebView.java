/*
 * Hosts web pages in a WebView subclass that applies fixed settings at construction and routes
 * page events through a pluggable listener. The nested abstract listener owns the WebViewClient,
 * WebChromeClient and DownloadListener that setWebViewListener installs on the view. It turns raw
 * page callbacks into onStart, onError and onFinish by keeping a small per-listener session
 * record. Every load entry point resets that record first, except URLs starting with "javascript",
 * so each new page begins a fresh session. Navigation to non-network, non-file URLs is handed to
 * OpenUtils or a system activity instead of being loaded in the view.
 */
package com.meizu.flyme.wallet.card.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.OpenUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * All three constructors funnel through init, so the same settings apply whether the view is
 * created in code or inflated from XML.
 */
public class WeakWebView extends WebView {

    private static final String TAG = WeakWebView.class.getSimpleName();
    /**
     * Context given at construction, exposed to subclasses.
     */
    protected Context mContext;
    /**
     * Null means no clients are installed; every forwarding method below checks it before use.
     */
    private WebViewListener mWebViewListener;
    /**
     * Static, so it is fetched once on the first enqueue and then shared by every instance.
     */
    private static DownloadManager mDownloadManager;

    public WeakWebView(Context context) {
        super(context);
        init(context);
    }

    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Scrollbar and overscroll are switched off before the web settings are applied.
     */
    private void init(Context context) {
        mContext = context;
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        initWebSettings();
    }

    /**
     * The flag lives on the listener, not the view, so with no listener this does nothing.
     * Replacing the listener also drops the setting, so call it after setWebViewListener.
     */
    public void setOverrideUrlLoading(boolean override) {
        if (mWebViewListener != null) {
            mWebViewListener.setOverrideUrlLoading(override);
        }
    }

    /**
     * Installs the listener's three clients on the view and returns this for chaining. Only a
     * switch from a listener to null resets the old session and detaches the clients. Replacing
     * one listener with another just overwrites the clients without resetting the old one.
     */
    public WeakWebView setWebViewListener(WebViewListener webViewListener) {
        if (mWebViewListener != null && webViewListener == null) {
            mWebViewListener.onReset();
            setWebViewClient(null);
            setWebChromeClient(null);
            setDownloadListener(null);
            mWebViewListener = null;
        }
        mWebViewListener = webViewListener;
        if (mWebViewListener != null) {
            setWebViewClient(mWebViewListener.getWebViewClient());// 设置WebViewClient
            setWebChromeClient(mWebViewListener.getWebChromeClient());// 设置WebChromeClient
            setDownloadListener(mWebViewListener.getDownloadListener());
        }
        return this;
    }

    /**
     * Records the URL as the first URL that shouldOverrideUrlLoading compares against when
     * overriding is off. It then calls super.loadUrl so the reset is not run a second time by the
     * overridden loadUrl.
     */
    public void loadUrlFirst(String url) {
        if (mWebViewListener != null) {
            mWebViewListener.setFirstUrl(url);
            mWebViewListener.onReset();
        }
        super.loadUrl(url);
    }


    @Override
    public void loadUrl(String url) {
        // Script URLs skip the reset. Otherwise inSession would be cleared, endSession would later
        // return false, and the current page would never report onFinish.
        if (url != null && url.startsWith("javascript")) {
            super.loadUrl(url);
            return;
        }
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void reload() {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.reload();
    }

    /**
     * Builds a Wi-Fi-only request that shows a notification on completion and returns the download
     * id. It returns -1 when parsing, building or enqueueing throws, for example for a URI the
     * Request constructor rejects.
     */
    private static long enqueueDownloadManager(Context context, String url, String mimeType) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // only download via WIFI
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(mimeType);
            // The manager is taken from whichever context is passed first and reused for later
            // calls, even ones made with another context.
            if (mDownloadManager == null) {
                mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            return mDownloadManager.enqueue(request);
        } catch (Exception e) {
            Log.e(TAG, "enqueue Exception = " + e);
        }
        return -1;
    }

    /**
     * The listener is told about the scroll before the base class handles it.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mWebViewListener != null) {
            mWebViewListener.scrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Public, so it can be called again to reapply these settings; init runs it once per instance.
     */
    public void initWebSettings() {
        WebSettings settings = getSettings();//获取settings;
        settings.setUseWideViewPort(true); //满屏显示
        settings.setLoadWithOverviewMode(true); //满屏显示
        settings.setSupportZoom(true);//支持缩放功能
        settings.setBuiltInZoomControls(true); //启用内置缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.supportMultipleWindows();
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //启用数据库
        settings.setDatabaseEnabled(true);

        //启用缓存
        settings.setAppCacheEnabled(true);

        settings.setLoadsImagesAutomatically(true); //自动加载图片。

        settings.setDefaultTextEncodingName("utf-8");
        settings.setSavePassword(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Mixed-content mode and third-party cookies exist only from API 21. Compatibility mode
        // lets HTTPS pages load some HTTP subresources. The file-scheme cookie switch is static
        // and affects the whole process, not just this view.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(this,true);
            CookieManager.setAcceptFileSchemeCookies(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setJavaScriptEnabled(true); //支持js功能
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口

        // Renders the view on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }


    /**
     * Subclasses implement the abstract callbacks. The client objects below call the public hook
     * methods through mClientDelegate, so a subclass can override those hooks, but skipping super
     * in them bypasses the session logic.
     */
    public static abstract class WebViewListener {

        /**
         * Codes handed to onError by performError: network-level failures become ERROR_BAD_NET,
         * and anything else on the page URL becomes ERROR_BAD_RESPONSE.
         */
        public static int ERROR_BAD_RESPONSE = -1;
        public static int ERROR_BAD_NET = -2;
        public static int ERROR_RUNTIME = 0;
        private Context mContext;
        /**
         * Always this, because the constructor sets it and nothing else assigns it.
         */
        private WebViewListener mClientDelegate;
        /**
         * One session record per listener, shared by every callback; its methods are synchronized.
         */
        private State mState;
        //是否重写所有链接
        private boolean mOverrideUrlLoading = true;
        /**
         * Set only by loadUrlFirst; while it is null, the external-open branch in
         * shouldOverrideUrlLoading never triggers.
         */
        private String mFirstUrl;


        public WebViewListener(Context context) {
            mContext = context;
            mClientDelegate = this;
            mState = new State();
        }

        public void setOverrideUrlLoading(boolean override) {
            mOverrideUrlLoading = override;
        }

        public void setFirstUrl(String url) {
            mFirstUrl = url;
        }

        public abstract void onProgress(int progress);

        public abstract void onReceivedTitle(String title);

        public abstract void onStart();

        public abstract void onError(int errorCode, String errorMsg);

        public abstract void onFinish(boolean success);

        public abstract void onScrollChanged(int l, int t, int oldl, int oldt);

        protected abstract void onConsoleMessage(ConsoleMessage consoleMessage);

        /**
         * Exceptions thrown by the subclass's onScrollChanged are printed and swallowed so they
         * never reach the view's scroll handling.
         */
        protected void scrollChanged(int l, int t, int oldl, int oldt) {
            try {
                if (mClientDelegate != null) {
                    mClientDelegate.onScrollChanged(l, t, oldl, oldt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Downloads are not handled in the view; the URL is passed to OpenUtils.open with the
         * flags true and false.
         */
        private DownloadListener mDownloadListener = new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.d(TAG, "onDownloadStart url = " + url);
                OpenUtils.open(mContext, url, true, false);

            }

        };

        public DownloadListener getDownloadListener() {
            return mDownloadListener;
        }

        /**
         * Only replaces the field. A view that already received getDownloadListener through
         * setWebViewListener keeps the old listener until it is installed again.
         */
        public void setDownloadListener(DownloadListener downloadListener) {
            mDownloadListener = downloadListener;
        }

        /**
         * Each callback wraps the delegate call in try/catch so a subclass exception cannot
         * propagate into WebView internals.
         */
        private WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    mClientDelegate.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                try {
                    mClientDelegate.onReceivedTitle(view, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                try {
                    mClientDelegate.onConsoleMessage(consoleMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns the base result, so the default console handling still applies after the
                // subclass sees the message.
                return super.onConsoleMessage(consoleMessage);
            }
        };

        public WebChromeClient getWebChromeClient() {
            return mWebChromeClient;
        }

        private boolean overrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "overrideUrlLoading url = " + url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (URLUtil.isNetworkUrl(url)) {
                return false;
            }

            // file开头的不能拦截
            if(url.startsWith("file:")){
                return false;
            }
            Intent intent = null;
            // Only map links starting with the exact prefix "geo:0,0?q=" go to an activity; other
            // geo URLs fall through to OpenUtils.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // The intent was assigned before startActivity threw, so intent is non-null
                    // and OpenUtils is not tried as a fallback.
                    Log.e(TAG, "ActivityNotFoundException: "
                            + e.getLocalizedMessage());
                }
            }

            if(intent == null) {
                OpenUtils.open(mContext, url);
            }
            try {
                // Resolves to the listener's onPageFinished, not the client's. It closes the
                // forced session that shouldOverrideUrlLoading just opened for this URL, so
                // onFinish still fires for a URL the view never loads.
                onPageFinished(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        public WebViewClient getWebViewClient() {
            return mWebViewClient;
        }

        /**
         * As with the chrome client, every callback shields the WebView from exceptions thrown by
         * subclass hooks.
         */
        private WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    mClientDelegate.onPageStarted(view, url, favicon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    mClientDelegate.onPageFinished(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The request-based variant; the one below is the older variant that takes a code and
            // a URL, and both reach performError.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                try {
                    mClientDelegate.onReceivedError(view, request, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    mClientDelegate.onReceivedError(view, errorCode, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                try {
                    mClientDelegate.onReceivedHttpError(view, request, errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    if (request.getUrl() != null && URLUtil.isNetworkUrl(request.getUrl().toString())) {
                        String url = request.getUrl().toString();
                        if (!mOverrideUrlLoading) {
                            if (mFirstUrl != null && !mFirstUrl.equals(url)) {
                                OpenUtils.open(mContext, url);
                                return true;
                            }
                        }
                    }
                    mClientDelegate.shouldOverrideUrlLoading(view, request);
                    return overrideUrlLoading(view, request.getUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Same rules as the request-based overload, for the older callback that passes the URL
            // as a string.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (URLUtil.isNetworkUrl(url)) {
                        if (!mOverrideUrlLoading) {
                            if (mFirstUrl != null && !mFirstUrl.equals(url)) {
                                OpenUtils.open(mContext, url);
                                return true;
                            }
                        }
                    }
                    mClientDelegate.shouldOverrideUrlLoading(view, url);
                    return overrideUrlLoading(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Defers to the default behaviour; a thrown exception returns null, which lets the
            // view load the resource normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    return super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Nothing here calls performError, so the session's error flag is not set by this
            // path.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();

            }
        };


        /**
         * Tracks a single page load: whether a session is open, whether the page URL itself
         * failed, and which URL the session belongs to.
         */
        private static class State {

            private boolean inSession = false;

            private boolean sessionError = false;

            private String pageUrl;

            public synchronized void reset() {
                sessionError = false;
                inSession = false;
                pageUrl = null;
            }

            /**
             * Non-forced start; it is ignored while a session is already open.
             */
            public synchronized boolean startSession(String url) {
                return startSession(url, false);
            }

            public synchronized boolean startSession(String url, boolean force) {
                if (inSession && !force) {
                    // if a session has already start, only allow one session a time, ignore all others url
                    return false;
                }

                boolean ret = true;
                inSession = true;
                sessionError = false;
                pageUrl = url;

                return ret;
            }

            public synchronized boolean onError(String url) {
                boolean isPageError = TextUtils.equals(url, pageUrl);
                sessionError = sessionError || isPageError;
                Log.i(TAG, "onError. sessionError:" + sessionError + " url:" + url + " pageUrl:" + pageUrl);
                return isPageError;
            }

            /**
             * Closes only when the finished URL matches pageUrl. A finish for any other URL
             * returns false, leaves the session open and produces no onFinish.
             */
            public synchronized boolean endSession(String url) {
                boolean ret = (inSession && TextUtils.equals(url, pageUrl));
                Log.i(TAG, "endSession. endSession:" + ret + " inSession:" + inSession + " url:" + url + " pageUrl:" + pageUrl);
                if (ret) {
                    inSession = false;
                }
                return ret;
            }

        }


        /**
         * Called by the view before each non-script load and when the listener is detached.
         */
        public void onReset() {
            mState.reset();
        }

        public void onProgressChanged(WebView view, int newProgress) {
            onProgress(newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            onReceivedTitle(title);
        }

        /**
         * Starts an unforced session, so it does not replace one already opened by
         * shouldOverrideUrlLoading.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            performStart(url, false);
        }

        public void onPageFinished(WebView view, String url) {
            performFinish(url);
        }

        /**
         * Reads the asset in 1 KB chunks until read returns -1, then decodes it with the platform
         * default charset. It returns an empty string if opening or reading throws IOException.
         */
        private String getjsStr(String path) {
            String jsStr = "";
            try {
                InputStream is = mContext.getAssets().open(path);
                byte[] buffer = new byte[1024];
                int len = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);

                }
                jsStr = bos.toString();
                is.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsStr;

        }

        /**
         * WebResourceError.getErrorCode needs API 23. The fallback code 0 matches none of the
         * network constants, so it maps to ERROR_BAD_RESPONSE.
         */
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                performError(error.getErrorCode(), request.getUrl().toString());
            } else {
                performError(0, request.getUrl().toString());
            }
        }

        /**
         * HTTP statuses such as 404 are positive and never equal the negative network constants,
         * so they map to ERROR_BAD_RESPONSE, but only when the request URL is the page URL.
         */
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            performError(errorResponse.getStatusCode(), request.getUrl().toString());
        }

        // 该方法是在android6.0之前使用，在6.0后被废弃
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            performError(errorCode, failingUrl);
        }

        /**
         * Navigation callbacks force a new session so a link click always restarts tracking for
         * the new URL.
         */
        public void shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i(TAG, "shouldOverrideUrlLoading: url=" + request.getUrl().toString());
            performStart(request.getUrl().toString(), true);
        }

        public void shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading: url= " + url);
            performStart(url, true);
        }


        /**
         * onStart fires only when State actually opened a session.
         */
        private void performStart(String url, boolean isShouldOverrideUrlLoading) {
            if (mState.startSession(url, isShouldOverrideUrlLoading)) {
                Log.i(TAG, String.format("onStart url=%s", url));
                this.onStart();
            }
        }

        /**
         * For example, a host-lookup failure on the page URL gives onError(ERROR_BAD_NET, url),
         * while a 500 response gives onError(ERROR_BAD_RESPONSE, url). Errors on other URLs are
         * dropped.
         */
        private void performError(int error, String failingUrl) {
            if (mState.onError(failingUrl)) {
                Log.i(TAG, String.format("onError code=%d", error));
                int code = ERROR_BAD_RESPONSE;
                if (error == WebViewClient.ERROR_TIMEOUT
                        || error == WebViewClient.ERROR_HOST_LOOKUP
                        || error == WebViewClient.ERROR_CONNECT
                        || error == WebViewClient.ERROR_IO
                        || error == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                    code = ERROR_BAD_NET;
                }
                onError(code, failingUrl);
            }
        }

        private void performFinish(String url) {
            if (mState.endSession(url)) {
                boolean success = !mState.sessionError;
                Log.i(TAG, "onFinish success=" + success);
                onFinish(success);
            }

        }

    }


}
