/*
 * Exposes Flyme account login to Weex scripts. getLoginState returns a hashed account key, and
 * requestAuth returns the auth URL rewritten with an account token. When no token-bearing URL can
 * be built and the call is not silent, the module opens WeexWebLoginBridgeActivity and listens
 * through WeexWebLoginEventTracker; onChange then turns the posted result into a response for the
 * waiting callback. Only one JS callback waits at a time, held in mAuthCallback between
 * startLoginTrack and stopLoginTrack. Every response goes through callbackResult, which invokes
 * the callback on the main thread.
 */
package com.meizu.flyme.wallet.weex.module;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.cloud.common.util.MD5Util;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.base.WeakHandler;
import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthHelper;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.weex.auth.WeexWebLoginBridgeActivity;
import com.meizu.flyme.wallet.weex.auth.WeexWebLoginEventTracker;
import com.meizu.sdk.auth.CpAuthException;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WalletAuthModule extends WXModule implements WeexWebLoginEventTracker.IWebLoginStatusListener {
    private WeakHandler mHandler;
    /**
     * Callback of the login that is waiting on the bridge activity; null when none is pending.
     */
    private JSCallback mAuthCallback;
    /**
     * Created and registered on the first non-silent login, and unregistered in stopLoginTrack.
     */
    private WeexWebLoginEventTracker mLoginTracker;

    /**
     * Becomes true in onActivityDestroy, or when isActivityDestroy finds the host activity
     * destroyed, and is never reset.
     */
    private boolean mDestroy;

    public WalletAuthModule() {
        mHandler = new WeakHandler(Looper.getMainLooper());
    }

    @JSMethod(uiThread = false)
    public void getLoginState(final JSCallback callback) {
        LogUtils.e("weex request get state");
        if (callback == null) {
            LogUtils.e("getLoginState() callback is null!");
            return;
        }

        final Context context = getAppContext();
        if (context != null) {
            // A device with no account still gets a success response, with an empty key and empty
            // data.
            callbackResult(callback, AuthResponse.buildSuccessResponse(getFlymeUidKey(context), ""));
        } else {
            callbackResult(callback, AuthResponse.buildErrorResponse("No app context found!"));
        }
    }

    private String getFlymeUidKey(Context context) {
        String account = "";
        if (context != null) {
            Account accountObject = AccountAssist.getMzAccount(context);
            if (accountObject != null) {
                account = accountObject.name;
            }
        }
        // Hashes the account name with MD5Util. No account or an empty name yields an empty
        // string, which callers treat as not logged in.
        return !TextUtils.isEmpty(account) ? MD5Util.MD5Encode(account) : "";
    }

    /**
     * @param authUrl  include server business info
     * @param silent   if can't get token where show authorization page or not
     * @param callback result info
     *                 {"result":"success", "key":"flyme uid md5", "data":"token encoded url"}
     *                 {"result":"cancel", "key":"", "data":""}
     *                 {"result":"error", "key":"", "data":"errorInfo"}
     */
    @JSMethod(uiThread = false)
    public void requestAuth(String authUrl, boolean silent, final JSCallback callback) {
        LogUtils.e("weex request auth:" + silent);
        // The script gets no response in this case, because no callback is invoked.
        if (callback == null || TextUtils.isEmpty(authUrl)) {
            LogUtils.e("requestAuth() callback or authUrl is null!");
            return;
        }
        final Context context = getAppContext();
        if (context != null) {
            final String key = getFlymeUidKey(context);
            // No account: silent calls fail at once, and other calls open the login page.
            if (TextUtils.isEmpty(key)) {
                if (silent) {
                    callbackResult(callback, AuthResponse.buildErrorResponse("No account!"));
                } else {
                    startLoginTrack(context, callback, authUrl);
                }
            } else {
                //主动获取token
                final String data = backgroundAuth(context, authUrl);
                // Falls back the same way when an account exists but no token URL could be built.
                if (!TextUtils.isEmpty(data)) {
                    callbackResult(callback, AuthResponse.buildSuccessResponse(key, data));
                } else if (silent) {
                    callbackResult(callback, AuthResponse.buildErrorResponse("No account!"));
                } else {
                    startLoginTrack(context, callback, authUrl);
                }
            }
        } else {
            callbackResult(callback, AuthResponse.buildErrorResponse("No app context found!"));
        }
    }

    private void startLoginTrack(Context context, final JSCallback callback, String authUrl) {
        if (isActivityDestroy()) {
            LogUtils.e("startLoginTrack() call while activity is destroy! skip!");
            return;
        }
        // A new login replaces a pending one, and the old callback is answered with cancel first
        // so it still gets a response.
        if (mAuthCallback != null) {
            callbackResult(mAuthCallback, AuthResponse.buildCancelResponse());
        }
        this.mAuthCallback = callback;
        // Registers only once; later logins reuse the same tracker until stopLoginTrack.
        if (mLoginTracker == null) {
            mLoginTracker = new WeexWebLoginEventTracker(this);
            mLoginTracker.start();
        }
        // Prefers the host activity as the launch context. With only the app context, start adds
        // FLAG_ACTIVITY_NEW_TASK.
        final Activity activity = getActivity();
        WeexWebLoginBridgeActivity.start(activity != null ? activity : context, authUrl);
    }

    /**
     * Runs on the thread that posted the event, since the subscription uses EventBus's default
     * posting mode; the bridge activity posts from its UI thread.
     */
    @Override
    public void onChange(WeexWebLoginEventTracker.WebLoginStatusEvent event) {
        final Context context = getAppContext();
        final String key = getFlymeUidKey(context);
        // Success needs both a URL from the login and an account key read now. For example, a
        // returned URL with no account on the device falls through to the cancel or error branch.
        if (!TextUtils.isEmpty(event.data) && !TextUtils.isEmpty(key)) {
            callbackResult(mAuthCallback, AuthResponse.buildSuccessResponse(key, event.data));
        } else {
            // If cancel is false, the bridge finished without a URL, and that is reported as "Net
            // error!".
            if (event.cancel) {
                callbackResult(mAuthCallback, AuthResponse.buildCancelResponse());
            } else {
                callbackResult(mAuthCallback, AuthResponse.buildErrorResponse("Net error!"));
            }
        }
        // callbackResult has already captured mAuthCallback in its CallbackRunnable, so clearing
        // the field here does not lose the pending response.
        stopLoginTrack();
    }

    private void stopLoginTrack() {
        mAuthCallback = null;
        if (mLoginTracker != null) {
            mLoginTracker.stop();
            mLoginTracker = null;
        }
    }

    //返回encode后的url
    private String backgroundAuth(Context context, String url) {
        // Calls getTokenSync with false first. If transUrlWithToken throws CpAuthException, it
        // calls getTokenSync again with true and retries once. A second exception is swallowed,
        // which leaves result null.
        final String token = AccountAssist.getTokenSync(context, false);
        String result = null;
        if (!TextUtils.isEmpty(token)) {
            try {
                result = CpAuthHelper.transUrlWithToken(context, url, token);
            } catch (CpAuthException e) {
                e.printStackTrace();
                LogUtils.e("token invalid, reget token");
                //cp auth异常，再重试一次获取新token，避免token过期情况
                final String newToken = AccountAssist.getTokenSync(context, true);
                if (!TextUtils.isEmpty(newToken)) {
                    try {
                        result = CpAuthHelper.transUrlWithToken(context, url, newToken);
                    } catch (CpAuthException e2) {
                    }
                }
            }
        }
        // An empty URL from the helper is treated like a failure and returned as null.
        if (TextUtils.isEmpty(result)) {
            LogUtils.e("weex background auth error!");
            return null;
        }
        LogUtils.e("weex background auth success!");
        return result;
    }

    private Activity getActivity() {
        final Context context = mWXSDKInstance.getUIContext();
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Null when the Weex instance has no UI context. getFlymeUidKey accepts null and returns an
     * empty key.
     */
    private Context getAppContext() {
        final Context uiContext = mWXSDKInstance.getUIContext();
        return uiContext != null ? uiContext.getApplicationContext() : null;
    }

    /**
     * On the main thread the runnable runs inline. From a worker thread it is posted through
     * mHandler. After onActivityDestroy clears the handler, the runnable is dropped with only a
     * log line.
     */
    private void runOnUiThread(Runnable runnable) {
        final Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (mHandler != null) {
                mHandler.post(runnable);
            } else {
                LogUtils.e("runOnUiThread() while mHandler is null!");
            }
        }
    }

    private void callbackResult(final JSCallback callback, Map<String, String> result) {
        runOnUiThread(new CallbackRunnable(callback, result));
    }

    /**
     * Keeps the callback reference taken when it was built, so later changes to mAuthCallback do
     * not affect it; a null callback is logged and skipped.
     */
    private static class CallbackRunnable implements Runnable {
        private final JSCallback callback;
        private final Map<String, String> result;

        private CallbackRunnable(JSCallback callback, Map<String, String> result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.invoke(result);
            } else {
                LogUtils.e("CallbackRunnable run while callback is null!");
            }
        }
    }

    /**
     * Marks the module destroyed, stops off-thread callbacks by dropping the handler, and
     * unregisters the tracker. A pending login callback is discarded without an answer.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        mDestroy = true;
        mHandler = null;
        stopLoginTrack();
    }

    /**
     * Once true, the result is kept. Otherwise it asks the host activity, and with no activity it
     * stays false.
     */
    private boolean isActivityDestroy() {
        if (!mDestroy) {
            Activity activity = getActivity();
            if (activity != null) {
                mDestroy = activity.isDestroyed();
            }
        }
        return mDestroy;
    }
}
