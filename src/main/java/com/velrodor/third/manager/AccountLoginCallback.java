/*
 * Handles the HTTP reply to an account login request. On an "OK" reply with a non-empty body, the
 * body is parsed into the StockManager's userInfo, and a result code of zero counts as success. On
 * success the code records a login event, saves the uid, broadcasts login state 0 and reports code
 * 1 to the LoginListener. Every other outcome reports code 7. Afterwards the app callback fires
 * with that same code and the funKey's funId, whenever userInfo and its funKey exist.
 */
package com.velrodor.third.manager;

import android.text.TextUtils;
import android.util.Log;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.http.ResponseCallback;
import com.velrodor.base.log.Logger2;
import com.velrodor.third.log.LoginLogManager;
import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.manager.a.AccountParser;

/**
 * 账户登录接口回调(处理)
 */
class AccountLoginCallback implements ResponseCallback {
    /**
     * Request context kept for the response; message is reported to the listener on HTTP failure,
     * on an empty body and on successful login.
     */
    final AccountInfo2 accountInfo;
    final StockManager stockManager;
    final LoginListener loginListener;
    final String message;

    AccountLoginCallback(StockManager manager, AccountInfo2 info2, LoginListener listener, String str) {
        this.stockManager = manager;
        this.accountInfo = info2;
        this.loginListener = listener;
        this.message = str;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        // Starts as the failure code 7 and changes to 1 only on the success branch, so the
        // trailing onAppCallback reports the same code the listener received.
        int appType = 7;
        if ("OK".equals(httpResponse.message)) {
            String body = new String(httpResponse.body);
            if (!TextUtils.isEmpty(body)) {
                StockManager manager= this.stockManager;
                LoginListener listener =loginListener;
                // Replaces the manager's userInfo with a new object built from the body; the
                // parser carries the request's appKey, appId and funKey across.
                manager.userInfo = AccountParser.parseAccountInfo(accountInfo, body);
                if (stockManager.userInfo.resultCode == 0) {
                    Log.d("UPStockManagerImpl","=====请求UP账号返回成功");
                    LoginLogManager.addLoginEvent(stockManager.userInfo);
                    StockManager.saveUid(stockManager, stockManager.userInfo);
                    StockManager.sendLoginStateBroadcast(stockManager, 0);
                    appType = 1;
                    StockManager.notifyLoginResult(stockManager, 1, message, loginListener);
                } else {

                    Log.d("UPStockManagerImpl","=====请求UP账号返回失败");
                    // On a non-zero result the server's own message is reported, not the message
                    // given to the constructor.
                    StockManager.notifyLoginResult(stockManager, 7, stockManager.userInfo.message, listener);
                }
            } else {
                StockManager.notifyLoginResult(stockManager, 7, message, loginListener);
            }
        } else {
            StockManager.notifyLoginResult(stockManager, 7, message, loginListener);
            Logger2.debug(stockManager.context, "UPStockManagerImpl", message);
        }
        // When the reply was not OK or the body was empty, userInfo still holds whatever it held
        // before this response, so an earlier funKey can be reported here with code 7.
        if (stockManager.userInfo != null && stockManager.userInfo.funKey != null) {
            StockManager.onAppCallback(stockManager, appType, stockManager.userInfo.funKey.funId);
        }
    }

}
