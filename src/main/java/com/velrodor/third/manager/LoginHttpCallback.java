/*
 * Handles the reply to the authorize request that StockManager.login sends. A reply with message
 * "OK" and a non-empty body is AES-decrypted and passed on to start Meizu authorization. Any other
 * reply ends the login with result code 7.
 */
package com.velrodor.third.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.investmentadviser.helpers.CryptoUtils;

class LoginHttpCallback implements ResponseCallback {

    final StockManager manager;
    final Activity activity;
    final int requestCode;
    final String needUid;
    final boolean silent;

    LoginHttpCallback(StockManager manager, Activity activity, int requestCode, String needUid, boolean silent) {
        this.manager = manager;
        this.activity = activity;
        this.requestCode = requestCode;
        this.needUid = needUid;
        this.silent = silent;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if ("OK".equals(response.message)) {
            String body = new String(response.body);
            if (!TextUtils.isEmpty(body)) {
                body = CryptoUtils.aesDecrypt(body);
                // The decrypted body becomes the account handed to the auth assist, and needUid
                // becomes the uid later parsed for the funKey; no listener is passed, so the
                // outcome goes only to the user callback.
                manager.requestMeizuLogin(activity, requestCode, body, needUid, silent, null);
                return;
            }
        }
        // Info is null here, so handleLoginResult only reports the failure and sends no account
        // request.
        manager.handleLoginResult(null, 7, "登录失败", null);
    }
}
