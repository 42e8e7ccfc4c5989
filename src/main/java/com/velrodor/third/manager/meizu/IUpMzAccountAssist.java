/*
 * Contract for an external account helper. It reports whether that account is logged in, and
 * requests authorization either in the background or through an Activity, returning an AuthResult
 * with a code, an error message and a value. It also consumes activity results.
 */
package com.velrodor.third.manager.meizu;

import android.app.Activity;
import android.content.Intent;

public interface IUpMzAccountAssist {
    public static final int CODE_ERROR = -1;

    public static final int CODE_SUCCESS = 1;

    public static final int CODE_USER_CANCELED = 0;

    public static final int REQUEST_CODE = 9000;

    public static class AuthResult {
        public int code;
        public String errorMsg;
        public String value;
    }

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean isMzAccountLogin();
    //后台登录
    AuthResult requestAuthBackground(String str);
    //真实登录
    AuthResult requestAuth(Activity activity, int i, String str);
}
