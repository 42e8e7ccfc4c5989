/*
 * Forwards payment outcomes and dialog clicks from native code to JavaScript functions in a hybrid
 * web page. The handler builds one instance holding the result, title and about commands. The
 * three result methods funnel into one private method that sends a code, message and token. Every
 * dispatch is skipped when the view or its WebView is absent.
 */
package com.meizu.flyme.wallet.pwd;

import com.meizu.hybrid.JsCmd;
import com.meizu.hybrid.ui.HybridView;

public class JsPwdPaymentCallback {

    private JsCmd mJsResultCallback;

    private JsCmd mJsTitleCallback;

    private JsCmd mJsAboutCallback;

    private HybridView mHybridView;

    public JsPwdPaymentCallback(HybridView hybridView, JsCmd resultCallback,
            JsCmd titleCallback, JsCmd aboutCallback) {
        mHybridView = hybridView;
        mJsResultCallback = resultCallback;
        mJsTitleCallback = titleCallback;
        mJsAboutCallback = aboutCallback;
    }

    void callbackCancel() {
        callback(-1, null, null);
    }

    void callbackError(int errCode, String errMsg) {
        callback(errCode, errMsg, null);
    }

    void callbackSuccess(String token) {
        callback(0, null, token);
    }

    void onTitleClick() {
        if ((mJsTitleCallback != null) && (mHybridView != null) && (mHybridView.getWebView() != null)) {
            mJsTitleCallback.execute(mHybridView.getWebView());
        }
    }

    void onAboutClick() {
        if ((mJsAboutCallback != null) && (mHybridView != null) && (mHybridView.getWebView() != null)) {
            mJsAboutCallback.execute(mHybridView.getWebView());
        }
    }

    /**
     * Arguments go in the order code, message, token: success sends (0, null, token), cancel sends
     * (-1, null, null), and an error sends (code, message, null).
     */
    private void callback(int errCode, String errMsg, String token) {
        if ((mHybridView != null) && (mHybridView.getWebView() != null)) {
            mJsResultCallback.setIntArg(errCode).setStringArg(errMsg).setStringArg(token)
                    .execute(mHybridView.getWebView());
        }
    }
}
