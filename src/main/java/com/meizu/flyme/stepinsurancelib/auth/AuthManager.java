/*
 * Process-wide cache of the account token and uid, filled through MzAccountAuthHelper. getToken
 * reads the token synchronously and may throw MzAuthException. login fetches it asynchronously and
 * passes the results to a weakly held listener. setCacheToken and clearCache let callers replace
 * or drop the cached values.
 */
package com.meizu.flyme.stepinsurancelib.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class AuthManager {
    private Context mAppContext;
    private static AuthManager sInstance;
    private String mAuthToken;
    private String mUid;
    private WeakReference<AuthListener> mAuthListener;

    /**
     * The first caller's context decides the instance. Only its application context is kept, so
     * later contexts are ignored.
     */
    public static AuthManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthManager(context);
        }
        return sInstance;
    }

    private AuthManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * With true it always asks the helper for a fresh, invalidated token. With false it returns
     * the cached token and fetches only when none is cached. mUid is refreshed together with the
     * token.
     */
    public String getToken(boolean invalidateToken) throws MzAuthException {
        MzAccountAuthHelper authHelper = new MzAccountAuthHelper(mAppContext);
        if (invalidateToken) {
            mAuthToken = authHelper.getTokenSynchronize(true);
            mUid = authHelper.getUid();
            Log.v("CUserManager", "invalidateToken: " + invalidateToken);
        } else {
            if (mAuthToken == null) {
                mAuthToken = authHelper.getTokenSynchronize(false);
                mUid = authHelper.getUid();
            }
        }
        return mAuthToken;
    }

    public void login(final AuthListener listener) {
        final MzAccountAuthHelper authHelper = new MzAccountAuthHelper(mAppContext);
        // The listener is held weakly, so callbacks are dropped if it has been collected. The
        // field is shared, so a second login call also redirects the callbacks of a login still
        // pending.
        mAuthListener = new WeakReference<AuthListener>(listener);
        AuthListener realListener = new AuthListener() {
            @Override
            public void onLoginRequest(Intent loginIntent) {
                if (mAuthListener.get() != null) {
                    mAuthListener.get().onLoginRequest(loginIntent);
                }
            }

            @Override
            public void onSuccess(String token) {
                // Only success updates the cache. Errors and login requests leave the old token in
                // place.
                mAuthToken = token;
                mUid = authHelper.getUid();
                if (mAuthListener.get() != null) {
                    mAuthListener.get().onSuccess(token);
                }
            }

            @Override
            public void onError(int errCode) {
                if (mAuthListener.get() != null) {
                    mAuthListener.get().onError(errCode);
                }
            }
        };
        authHelper.getToken(false, realListener);
    }

    public void setCacheToken(String token) {
        mAuthToken = token;
    }

    /**
     * After this, the next getToken(false) fetches from the helper again.
     */
    public void clearCache() {
        mUid = null;
        mAuthToken = null;
    }
}
