/*
 * Hosts a HybridView holding a WebView and drives its loading, progress, error and no-network
 * states. The WebViewClient resets mLoadSuccess when a page starts and clears it on a main-frame
 * or SSL error. When the page finishes, it reads the flag to choose between hiding the loader and
 * showing the network error. URL overrides go first to the subclass hook, then non-http, non-file
 * URLs go to a UrlHandler, while subclasses supply onNetworkResume for the retry buttons and
 * onWebViewInit for WebView setup.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.flyme.stepinsurancelib.R;
import com.meizu.flyme.stepinsurancelib.hybrid.HybridView;
import com.meizu.flyme.stepinsurancelib.hybrid.IUrlHandler;
import com.meizu.flyme.stepinsurancelib.hybrid.UrlHandler;
import com.meizu.flyme.stepinsurancelib.hybrid.UrlUtil;
import com.meizu.flyme.stepinsurancelib.util.LogUtil;
import com.meizu.hybrid.util.NetworkUtil;

import flyme.support.v7.app.ActionBar;

public abstract class BaseHybridActivity extends InsuranceUsageActivity {
    private IUrlHandler mUrlHandler;
    protected HybridView mHybridView;
    /**
     * When set, the history is cleared once the next page finishes, and the flag is then reset.
     */
    protected boolean mClearHistory = false;
    /**
     * True until an error is reported for the current main-frame load; reset whenever a load
     * starts.
     */
    private boolean mLoadSuccess = true;

    protected abstract void onNetworkResume();

    protected abstract void onWebViewInit(WebView webView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sil_activity_base);
        initWidgets();
    }

    private void initWidgets() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.mz_tab_ic_cancel_dark);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.mHybridView = (HybridView) findViewById(R.id.hybridView);
        this.mHybridView.setNoNetworkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network button retries if the connection has come back in the meantime,
                // and otherwise opens the system settings screen.
                if (NetworkUtil.isNetworkAvailable(BaseHybridActivity.this)) {
                    BaseHybridActivity.this.onNetworkResume();
                    return;
                }
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(268435456);
                BaseHybridActivity.this.startActivity(intent);
            }
        });
        this.mHybridView.setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network-error button always retries, leaving subclasses to decide what
                // retrying means.
                BaseHybridActivity.this.onNetworkResume();
            }
        });
        initWebView();
    }

    private void initWebView() {
        this.mUrlHandler = new UrlHandler(this, this.mHybridView.getWebView());
        // Called before the clients below are set, so a WebViewClient or WebChromeClient set here
        // would be replaced.
        onWebViewInit(this.mHybridView.getWebView());
        this.mHybridView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = BaseHybridActivity.this.shouldOverrideUrlLoading(view, url);
                // A URL the subclass did not take is left to the WebView when it is http or file;
                // any other scheme goes to the UrlHandler, whose answer is returned.
                if (!handled && !UrlUtil.isHttpUrl(url) && !UrlUtil.isFileUrl(url)) {
                    return BaseHybridActivity.this.mUrlHandler.shouldOverrideUrlLoading(url);
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseHybridActivity.this.mLoadSuccess = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (BaseHybridActivity.this.mHybridView != null) {
                    // An error reported earlier in this load has cleared mLoadSuccess, so the
                    // error view replaces the page.
                    if (BaseHybridActivity.this.mLoadSuccess) {
                        BaseHybridActivity.this.mHybridView.stopLoading();
                    } else {
                        BaseHybridActivity.this.mHybridView.showNetworkError();
                    }
                    // Clearing at page finish keeps the page just loaded, so back navigation no
                    // longer reaches the pages before it.
                    if (BaseHybridActivity.this.mClearHistory) {
                        BaseHybridActivity.this.mClearHistory = false;
                        LogUtil.trace("clear page history");
                        BaseHybridActivity.this.mHybridView.getWebView().clearHistory();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.trace("onReceivedError");
                super.onReceivedError(view, request, error);
                // Errors from subresources and subframes do not mark the page as failed.
                if (request == null || !request.isForMainFrame()) {
                    return;
                }
                BaseHybridActivity.this.mLoadSuccess = false;
                if (BaseHybridActivity.this.mHybridView != null && BaseHybridActivity.this.mHybridView.getWebView() != null) {
                    BaseHybridActivity.this.mHybridView.getWebView().stopLoading();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.trace("onReceivedSslError");
                // The default WebViewClient behaviour cancels the load; if onPageFinished then
                // runs, the cleared flag makes it show the network error.
                super.onReceivedSslError(view, handler, error);
                BaseHybridActivity.this.mLoadSuccess = false;
                if (BaseHybridActivity.this.mHybridView != null && BaseHybridActivity.this.mHybridView.getWebView() != null) {
                    BaseHybridActivity.this.mHybridView.getWebView().stopLoading();
                }
            }
        });
        this.mHybridView.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 95 or more the bar is hidden, so 94 still shows it and 95 hides it before the
                // load reports 100.
                if (newProgress >= 95) {
                    BaseHybridActivity.this.mHybridView.hideProgress();
                } else {
                    BaseHybridActivity.this.mHybridView.showProgress(newProgress);
                }
            }
        });
    }

    /**
     * Subclass hook checked before any other URL handling; returning true means the subclass
     * handled the URL.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    protected void loadWebPage(final String url) {
        if (this.mHybridView == null) {
            return;
        }
        // When offline, the no-network view is shown and nothing is scheduled.
        if (checkNetworkAndShow()) {
            // The load runs 100 ms later on the view's queue and resets mLoadSuccess first, so an
            // earlier failure does not mark this page.
            this.mHybridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseHybridActivity.this.mLoadSuccess = true;
                    BaseHybridActivity.this.mHybridView.startLoading();
                    BaseHybridActivity.this.mHybridView.getWebView().loadUrl(url);
                }
            }, 100L);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN or TRIM_MEMORY_MODERATE
        if (level == 20 || level == 60) {
            System.gc();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on mHybridView having been set in onCreate.
        this.mHybridView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home
        if (item.getItemId() == 16908332) {
            // The home item still falls through to super, whose result is returned.
            onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onHomePressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only leaves the activity when there is none.
        if (this.mHybridView != null && this.mHybridView.getWebView() != null && this.mHybridView.getWebView().canGoBack()) {
            this.mHybridView.stopLoading();
            this.mHybridView.getWebView().goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns false and shows the no-network view when offline; callers only go on to load when
     * this returns true.
     */
    protected boolean checkNetworkAndShow() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            this.mHybridView.showNoNetwork();
            return false;
        }
        return true;
    }
}
