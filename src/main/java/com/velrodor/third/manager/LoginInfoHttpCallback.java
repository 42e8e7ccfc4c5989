/*
 * Handles the same authorize reply as the interactive login callback, but for the background login
 * behind getOptional. The decrypted body starts a silent authorization with no activity and
 * request code 0, and the LoginListener travels along so its result comes back as a what 1001
 * message.
 */
package com.velrodor.third.manager;

import android.text.TextUtils;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.investmentadviser.helpers.CryptoUtils;

class LoginInfoHttpCallback implements ResponseCallback {
    final StockManager manager;
    final LoginListener callback;

    LoginInfoHttpCallback(StockManager manager, LoginListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if ("OK".equals(response.message)) {
            String body = new String(response.body);
            if (!TextUtils.isEmpty(body)) {
                body = CryptoUtils.aesDecrypt(body);
                manager.requestMeizuLogin(null, 0, body, null, true, callback);
                return;
            }
        }
        // A non-OK message or an empty body reports code 7 to the listener as well.
        manager.handleLoginResult(null, 7, "登录失败", callback);
    }
}
