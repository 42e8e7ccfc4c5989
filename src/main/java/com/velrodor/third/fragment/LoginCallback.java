/*
 * Handles the stock login result that autoLogin() waits for. It hides the loading view that
 * autoLogin() showed and shows a short toast for a failed login that carries a message. Whatever
 * the outcome, it then schedules the real tab setup, so the pager is built whether or not login
 * succeeds.
 */
package com.velrodor.third.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrodor.third.manager.export.UPStockUserCallback;

class LoginCallback implements UPStockUserCallback {
    final UPStockFragment fragment;

    LoginCallback(UPStockFragment f) {
        fragment = f;
    }

    public void onLoginResponse(boolean success, String errorMsg) {
        fragment.mLoadingView.setVisibility(View.GONE);
        if (!success && !TextUtils.isEmpty(errorMsg)
                && fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity().getApplicationContext(),
                    errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Posts the fragment's shared initRunnable after a 100 ms delay, the same delay
        // autoLogin() uses, so onDestroy() can still cancel it.
        fragment.mHandler.postDelayed(fragment.initRunnable, (long) 100);
    }
}
