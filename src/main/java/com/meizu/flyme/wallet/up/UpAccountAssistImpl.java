/*
 * Bridges the UP stock SDK's account requests to the wallet's account and CP auth flow, returning
 * AuthResult code 1 with a value, 0 for a cancel or -1 with an error message. The interactive path
 * blocks the calling thread in requestAuth while a CpAuthHelper runs its auth UI. The helper's
 * onLoad or onError callback records the outcome in shared fields and wakes the waiter.
 * handleActivityResult forwards activity results to the helper only while such a request is
 * pending. The background path builds the URL from a synchronously fetched token, and both paths
 * record the current account name through UpInfoHistory.saveLoginUid after success.
 */
package com.meizu.flyme.wallet.up;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthHelper;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.sdk.auth.CpAuthException;
import com.velrodor.third.manager.meizu.IUpMzAccountAssist;

public class UpAccountAssistImpl implements CpAuthHelper.HandleListener, IUpMzAccountAssist {

    /**
     * Upper bound for one interactive auth: 6 * 60 * 1000 = 360000 ms, six minutes. After it,
     * requestAuth reports an error unless a cancel was recorded.
     */
    private static final long MAX_WAIT_MILLIS_SECOND = 6 * 60 * 1000;

    private final Object mLock = new Object();

    /**
     * Set by onLoad; a non-empty value after the wait means success and becomes the AuthResult
     * value.
     */
    private String mResult;

    private boolean mCanceled;
    /**
     * Non-null only between creating the helper in requestAuth and its release in the finally
     * block; handleActivityResult reads it.
     */
    private CpAuthHelper mCpAuthHelper;

    @Override
    public AuthResult requestAuth(Activity activity, int startAuthActivityReqCode, String targetUrl) {
        LogUtils.e("up auth request");
        // Reset before each request so a result or cancel flag from an earlier call cannot leak
        // into this one.
        mResult = null;
        mCanceled = false;
        synchronized (mLock) {
            CpAuthHelper cpAuthHelper = new CpAuthHelper(activity);
            mCpAuthHelper = cpAuthHelper;
            cpAuthHelper.setStartAuthActivityReqCode(startAuthActivityReqCode);
            // The helper answers through onLoad or onError, whose wake-up must take mLock, which
            // this thread holds until wait releases it.
            cpAuthHelper.handleTargetUrl(targetUrl, this);
            try {
                // Returns on notifyAll or after the timeout; the two cases are told apart only by
                // mResult and mCanceled.
                mLock.wait(MAX_WAIT_MILLIS_SECOND);
                if (!TextUtils.isEmpty(mResult)) {
                    LogUtils.e("up auth success!");
                    Account account = AccountAssist.getMzAccount(activity.getApplicationContext());
                    UpInfoHistory.saveLoginUid(account != null ? account.name : "");
                    return newResult(mResult);
                }
            } catch (Exception e) {
            } finally {
                // Runs on every exit from the try, including the success return, so the helper is
                // always released and forwarding of activity results stops.
                cpAuthHelper.release();
                mCpAuthHelper = null;
            }
        }
        LogUtils.e("up auth error, is canceled:" + mCanceled);
        if (mCanceled) {
            return newCanceled();
        }
        // Reached on timeout, interruption, an error callback without cancel, or an empty loaded
        // URL.
        return newError("登录失败，请重试");
    }

    @Override
    public AuthResult requestAuthBackground(String targetUrl) {
        LogUtils.e("up background auth request");
        Context context = WalletApplication.getInstance().getApplicationContext();
        String authUrl = null;
        // The background path needs no UI; an empty token leaves authUrl null and the method
        // returns an error.
        String tokenSync = AccountAssist.getTokenSync(context, false);
        if (!TextUtils.isEmpty(tokenSync)) {
            try {
                authUrl = CpAuthHelper.transUrlWithToken(context, targetUrl, tokenSync);
            } catch (CpAuthException e) {
                e.printStackTrace();
                LogUtils.e("token invalid, reget token");
                tokenSync = AccountAssist.getTokenSync(context, true);
                if (!TextUtils.isEmpty(tokenSync)) {
                    try {
                        authUrl = CpAuthHelper.transUrlWithToken(context, targetUrl, tokenSync);
                    } catch (CpAuthException e2) {
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(authUrl)) {
            LogUtils.e("up background auth success!");
            Account account = AccountAssist.getMzAccount(context);
            UpInfoHistory.saveLoginUid(account != null ? account.name : "");
            return newResult(authUrl);
        }
        LogUtils.e("up background auth error!");
        return newError("登录失败，请重试");
    }

    @Override
    public boolean isMzAccountLogin() {
        return AccountAssist.hasFlymeAccount(WalletApplication.getInstance().getContext());
    }

    private AuthResult newError(String msg) {
        AuthResult result = new AuthResult();
        result.code = -1;
        result.errorMsg = msg;
        return result;
    }

    private AuthResult newCanceled() {
        AuthResult result = new AuthResult();
        result.code = 0;
        result.errorMsg = "用户取消";
        return result;
    }

    private AuthResult newResult(String value) {
        AuthResult result = new AuthResult();
        result.code = 1;
        result.value = value;
        return result;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Copied to a local because requestAuth's finally block clears the field, possibly from
        // another thread, between the check and the call.
        CpAuthHelper cpAuthHelper = mCpAuthHelper;
        if (cpAuthHelper != null) {
            return cpAuthHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onLoad(String targetUrl) {
        mResult = targetUrl;
        notifyAsync();
    }

    @Override
    public void onError(boolean isCancel, String errorMsg) {
        LogUtils.e("handleTargetUrl error:" + isCancel + "," + errorMsg);
        // Only the cancel flag is kept; errorMsg is logged, and the caller gets the fixed failure
        // message instead.
        mCanceled = isCancel;
        notifyAsync();
    }

    /**
     * Posting to BackgroundHandler makes notifyAll wait for mLock, which requestAuth holds until
     * it enters wait, so a callback fired during handleTargetUrl still wakes the waiter.
     */
    private void notifyAsync() {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            }
        });
    }
}
