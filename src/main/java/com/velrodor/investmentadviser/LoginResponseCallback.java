/*
 * Handles a login result: it always hides the loading window first, reloads the page on success,
 * and shows a short toast with the outcome. Toasts are skipped when the fragment has no context,
 * and any exception is swallowed.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.third.manager.export.UPStockUserCallback;
import com.velrodor.upstocksdk.R;

class LoginResponseCallback implements UPStockUserCallback {

    final UpWebViewFragment fragment;

    LoginResponseCallback(UpWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginResponse(boolean success, String errMsg) {
        try {
            fragment.dismissLoadingWindow();
            Context context = fragment.getContext();
            if (success) {
                // The reload comes before the toast, so the page still refreshes when there is no
                // context to show the toast.
                fragment.reloadWebView();
                if (context != null) {
                    Toast.makeText(context, fragment.getResources().getString(R.string.third_login_success), Toast.LENGTH_SHORT).show();
                }
            } else {
                // On failure a non-empty errMsg is shown; only an empty or null errMsg falls back
                // to the default failure string.
                if (!TextUtils.isEmpty(errMsg)) {
                    // 有错误信息,优先显示错误信息
                    if (!TextUtils.isEmpty(errMsg)) {
                        if (context != null) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // 没有错误信息,显示默认提示
                    if (context != null) {
                        Toast.makeText(context, fragment.getResources().getString(R.string.third_login_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
