/*
 * Base web page activity that, once authentication finishes, fetches the page URL and user ids
 * from the server and loads the URL into the web view. It also registers a JavaScript object whose
 * step request is forwarded to onGetStep, which subclasses override. mPageUrl is the shared state.
 * While it is empty the server fetch has not yet succeeded, so finishing authentication fetches
 * it; once it is set, authentication only reloads it.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.meizu.flyme.stepinsurancelib.hybrid.ZhongAnJsObject;
import com.meizu.flyme.stepinsurancelib.server.ServerRequestManager;
import com.meizu.flyme.stepinsurancelib.server.WebUrl;
import com.meizu.flyme.stepinsurancelib.user.OpenUserManager;
import com.meizu.flyme.stepinsurancelib.util.LogUtil;

public abstract class SilHybridActivity extends AuthHybridActivity {

    protected String mPageUrl;
    private ServerRequestManager mRequestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initOnActivityCreate() {
        // Created here rather than in onCreate, because loadUrl depends on it.
        mRequestManager = new ServerRequestManager(this);
    }

    @Override
    protected void onAuthFinished(boolean loginStatusChanged) {
        if (isUrlLoaded()) {
            if (loginStatusChanged) {
                // A change of login first blanks the view, so the old user's page is not shown
                // while the same URL reloads.
                mHybridView.getWebView().loadUrl("about:blank");
            }
            loadWebPage();
        } else {
            loadUrl();
        }
    }

    @Override
    protected void onWebViewInit(WebView webView) {
        ZhongAnJsObject jsObject = new ZhongAnJsObject(this, new ZhongAnJsObject.IGetStepListener() {
            @Override
            public void invokeGetStep() {
                SilHybridActivity.this.onGetStep();
            }
        });
        webView.addJavascriptInterface(jsObject, jsObject.getJsObjectName());
    }

    private void loadUrl() {
        // Without a network the request is skipped and mPageUrl stays empty, so the next
        // authentication tries the fetch again.
        if (checkNetworkAndShow()) {
            mHybridView.startLoading();
            mRequestManager.getWebUrl(new ServerRequestManager.ResponseListener<WebUrl>() {
                @Override
                public void onResponse(WebUrl response) {
                    mPageUrl = response.url;
                    OpenUserManager.getInstance().markUser(response.uid, response.openId);
                    if (OpenUserManager.getInstance().isUserChange(SilHybridActivity.this)) {
                        LogUtil.trace("user change, clear ck");
                        // All cookies are removed when a different user is reported, so the web
                        // page does not carry over the previous account's session.
                        CookieManager.getInstance().removeAllCookie();
                    }
                    OpenUserManager.getInstance().markUserHistory(
                            SilHybridActivity.this, response.uid);
                    loadWebPage();
                }

                @Override
                public void onError(String error) {
                    // On failure mPageUrl is left as it was, and only the error view is shown.
                    mHybridView.showNetworkError();
                }
            });
        }
    }

    /**
     * Default does nothing. PedoMainActivity overrides it to check the pedometer setup.
     */
    protected void onGetStep() {

    }

    protected void onPedoEnvSetup() {
        // Sets the base class's mClearHistory flag, then fetches the URL and user ids again
        // instead of reusing mPageUrl.
        mClearHistory = true;
        loadUrl();
    }

    private void loadWebPage() {
        loadWebPage(mPageUrl);
    }

    /**
     * True as soon as a URL has been received, even if the page itself never finished loading.
     */
    private boolean isUrlLoaded() {
        return !TextUtils.isEmpty(mPageUrl);
    }
}
