/*
 * Runs on the manager's thread pool to get a Meizu authorization and turn it into a login result.
 * It asks the auth assist either in the background (silent) or interactively through the activity
 * the manager holds weakly. It then cuts the auth code out of the URL-decoded value and passes it
 * as the session id to handleLoginResult, which goes on to the account login request. Other
 * outcomes end in handleLoginResult with a null info and a code: 5 no result, 2 cancelled, 6 no
 * assist, 7 failure.
 */
package com.velrodor.third.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.manager.a.AccountParser;
import com.velrodor.third.manager.meizu.IUpMzAccountAssist;

import java.net.URLDecoder;

class MeizuAuthTask implements Runnable {
    final StockManager manager;
    final boolean silent;
    final String account;
    final int requestCode;
    final LoginListener callback;
    final String uid;

    MeizuAuthTask(StockManager manager, boolean silent, String account, int requestCode, LoginListener callback, String uid) {
        this.manager = manager;
        this.silent = silent;
        this.account = account;
        this.requestCode = requestCode;
        this.callback = callback;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (manager.authAssist != null) {
            IUpMzAccountAssist.AuthResult result = null;
            Log.d("UPStockManagerImpl", "=====请求MEIZU登录,是否静默登录：" + silent);
            if (silent) {
                result = manager.authAssist.requestAuthBackground(account);
            } else {
                // Interactive authorization needs a live activity; if it was collected or never
                // given, result stays null and the login ends with code 5.
                if (manager.activityRef != null && manager.activityRef.get() != null) {
                    Activity activity = manager.activityRef.get();
                    result = manager.authAssist.requestAuth(activity, requestCode, account);
                }
            }
            if (result == null) {
                manager.handleLoginResult(null, 5, "", callback);
                return;
            }
            Log.d("UPStockManagerImpl", "=====MEIZU登录返回结果:" + result.code);
            if (result.code == 1) {
                String authCode = null;
                try {
                    String value = result.value;
                    value = URLDecoder.decode(value, "UTF-8");
                    if (!TextUtils.isEmpty(value) && value.contains("code=")) {
                        // Example: for "code=abc&state=xyz" the start is 5 and the end is the
                        // index of the last "&state=", giving "abc"; with no "&state=",
                        // lastIndexOf gives -1, substring throws and the catch reports code 7.
                        int startIndex = value.indexOf("code=") + "code=".length();
                        int endIndex = value.lastIndexOf("&state=");
                        authCode = value.substring(startIndex, endIndex);
                    }
                } catch (Exception e) {
                    manager.handleLoginResult(null, 7, "登录失败", callback);
                    return;
                }
                // A value without "code=" leaves authCode null, which also ends in code 7.
                if (!TextUtils.isEmpty(authCode)) {
                    AccountInfo2 info = new AccountInfo2();
                    info.sessionId = authCode;
                    if (!TextUtils.isEmpty(uid)) {
                        // The funKey is set only when a uid was given; the session id alone is
                        // enough for the account request.
                        info.funKey = AccountParser.parseFunKey(uid);
                    }
                    Log.d("UPStockManagerImpl", "=====获取authCode成功");
                    manager.handleLoginResult(info, 1, "", callback);
                } else {
                    manager.handleLoginResult(null, 7, "登录失败", callback);
                }
            } else if (result.code == 0) {
                // 用户取消授权
                manager.handleLoginResult(null, 2, "", callback);
            } else {
                // 用户登录失败
                String errorMsg = result.errorMsg;
                manager.handleLoginResult(null, 7, errorMsg, callback);
            }
        } else {
            manager.handleLoginResult(null, 6, "请设置账号认证实现", callback);
        }
    }
}
