/*
 * Shows the outcome of a login started from the dialog's confirm button. It hides the activity's
 * progress bar first. On success it shows a toast and finishes the activity. On failure it shows
 * the given message and leaves the dialog open for another attempt.
 */
package com.velrodor.third.test;

import android.view.View;
import android.widget.Toast;

import com.velrodor.third.manager.export.UPStockUserCallback;

class LoginResultCallback implements UPStockUserCallback {
    final LoginButtonListener loginButtonListener;

    LoginResultCallback(LoginButtonListener loginButtonListener2) {
        this.loginButtonListener = loginButtonListener2;
    }

    /**
     * 登录结果回调
     * @param success ture登录成功,false失败
     * @param s 错误信息
     */
    @Override
    public void onLoginResponse(boolean success, String s) {
        loginButtonListener.activity.progressBar.setVisibility(View.GONE);
        if (success) {
            Toast.makeText(loginButtonListener.activity, "登录成功", Toast.LENGTH_SHORT).show();
            loginButtonListener.activity.finish();
            return;
        }
        Toast.makeText(loginButtonListener.activity, s, Toast.LENGTH_SHORT).show();
    }
}
