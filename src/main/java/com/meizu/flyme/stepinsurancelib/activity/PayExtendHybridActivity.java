/*
 * Routes each URL the WebView is about to load through a PayActionHandler, which parses a payment
 * method from the URL and may handle it together with the current page URL.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.meizu.flyme.stepinsurancelib.pay.PayActionHandler;
import com.meizu.flyme.stepinsurancelib.pay.PayActionHandlerImpl;
import com.meizu.flyme.stepinsurancelib.util.LogUtil;

public abstract class PayExtendHybridActivity extends SilHybridActivity {
    private PayActionHandler mPayActionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, which is where the WebViewClient that calls
        // shouldOverrideUrlLoading is installed.
        this.mPayActionHandler = new PayActionHandlerImpl();
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        PayActionHandler.PayMethod payMethod = this.mPayActionHandler.parsePayMethod(url);
        LogUtil.trace("pay method: " + payMethod);
        // True means the payment handler took the URL, so the base client neither delegates it nor
        // lets the WebView load it.
        return this.mPayActionHandler.handlePayMethod(this, this.mHybridView, payMethod, url, this.mPageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mPayActionHandler = null;
    }
}
