/*
 * Asks AccountManager for a token of the Meizu account type and the configured scope, using a
 * placeholder account when the device has none. The call waits on the returned future and turns
 * the result bundle into a token string or an MzAuthException. The mCanceled flag is shared
 * between getAuthToken and cancel, and each new call resets it.
 */
package sdk.meizu.account.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * Fetches Meizu auth tokens through AccountManager. getAuthToken blocks for up to 30 seconds per
 * call, and concurrent calls run one at a time, so call it off the main thread.
 */
public class MzAuthenticator {

    private static final String TAG = MzAuthenticator.class.getSimpleName();

    public static final String ACCOUNT_TYPE = "com.meizu.account";
    public static final String SCOPE_BASIC = "basic";
    private static final String UNKNOWN_ERROR = "unknown error from sdk";

    private Context mContext;
    private String mScope;

    /**
     * Set only by cancel. If it is set while getAuthToken waits, the result bundle is ignored and
     * the call ends with the null-token exception.
     */
    private boolean mCanceled;

    /**
     * Holds the future of the latest request; each getAuthToken call overwrites it.
     */
    AccountManagerFuture<Bundle> mAccountManagerFuture;

    public MzAuthenticator(Context context, String scope) {
        mContext = context;
        mScope = scope;
        // A null or empty scope falls back to "basic", so new MzAuthenticator(ctx, "") requests
        // the basic scope.
        if (TextUtils.isEmpty(mScope)) {
            mScope = SCOPE_BASIC;
        }
    }

    /**
     * 获取该应用授权给魔族平台后的分享accessToken
     *
     * @param invalidate
     * @throws MzAuthException
     */
    public synchronized String getAuthToken(boolean invalidate) throws MzAuthException {
        AccountManager am = AccountManager.get(mContext);

        // 没有账户时使用占位账户调用 getAuthToken()
        Account account = AccountInfoHelper.getMzAccountInfo(mContext);
        if (account == null) {
            account = new Account("unknown", ACCOUNT_TYPE);
        }

        Bundle options = new Bundle();

        // OAuthManager.execRequest always passes true, so every token it sends is requested with
        // this flag.
        if (invalidate) {
            options.putBoolean("invalidateToken", true);
        }

        // Reset here so that a cancel from an earlier call does not discard this call's result.
        mCanceled = false;
        mAccountManagerFuture = am.getAuthToken(account,
                mScope,
                options,
                (Activity) null,
                (AccountManagerCallback<Bundle>) null,
                (Handler) null);

        String authToken = null;
        final Bundle result;

        try {
            // Any failure, including the 30 second timeout, is wrapped with its cause.
            result = mAccountManagerFuture.getResult(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new MzAuthException("Error while get mzauthToken", e);
        }

        // Keys are checked in a fixed order: token first, then intent, then error message, with
        // anything else reported as unknown.
        if (mAccountManagerFuture.isDone() && !mCanceled) {
            if (result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
            } else if (result.containsKey(AccountManager.KEY_INTENT)) {
                Intent handleIntent = (Intent) result.getParcelable(AccountManager.KEY_INTENT);
                throw new MzAuthException(handleIntent);
            } else if (result.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
                throw new MzAuthException(result.getString(AccountManager.KEY_ERROR_MESSAGE));
            } else {
                throw new MzAuthException(UNKNOWN_ERROR);
            }
        }

        // Reached when cancel was called during the wait, or when the bundle held a null value
        // under the token key.
        if (authToken == null) {
            throw new MzAuthException("Got null auth token for scope: " + mScope);
        }

        return authToken;
    }

    private void handleSuccess(String authToken, MzAuthListener authListener) {
        if (authListener != null && !mCanceled) {
            authListener.onSuccess(authToken);
        }
    }

    private void handleIntent(Intent Intent, MzAuthListener authListener) {
        if (authListener != null && !mCanceled) {
            authListener.onHandleIntent(Intent);
        }
    }

    private void handleError(String error, MzAuthListener authListener) {
        if (authListener != null && !mCanceled) {
            authListener.onError(error);
        }
    }

    /**
     * Only sets the flag; the pending AccountManager request keeps running. This method is not
     * synchronized, so it can run while getAuthToken holds the lock.
     */
    public void cancel() {
        mCanceled = true;
    }
}
