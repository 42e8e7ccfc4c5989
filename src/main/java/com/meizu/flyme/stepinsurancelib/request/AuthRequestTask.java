/*
 * Sends one HttpRequest with an access token from AuthManager, and retries once with a forced
 * token refresh when the first send raises AuthException. syncRequest does the blocking work.
 * start runs it on a new thread and passes the outcome through a shared main-looper Handler, so
 * listener callbacks run on the main thread. The listener is used only by the asynchronous path.
 */
package com.meizu.flyme.stepinsurancelib.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.flyme.stepinsurancelib.R;
import com.meizu.flyme.stepinsurancelib.auth.AuthManager;
import com.meizu.flyme.stepinsurancelib.auth.MzAuthException;
import com.meizu.flyme.stepinsurancelib.network.AuthException;
import com.meizu.flyme.stepinsurancelib.network.HttpRequest;

public class AuthRequestTask {

    private Context mContext;
    private HttpRequest mRequest;
    private AuthRequestHelper.RequestListener mListener;
    private AuthManager mAuthManager;

    private static Handler sHandler;

    protected AuthRequestTask(Context context, HttpRequest request, AuthRequestHelper.RequestListener listener) {
        mContext = context.getApplicationContext();
        mRequest = request;
        mListener = listener;
        mAuthManager = AuthManager.getInstance(context);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or null body is reported as a retryable network error, not as a
                    // success.
                    String response = syncRequest();
                    if (TextUtils.isEmpty(response)) {
                        postError(mContext.getString(R.string.sil_network_error_retry));
                    } else {
                        postSuccess(response);
                    }
                } catch (AuthException e) {
                    postError(mContext.getString(R.string.sil_account_auth_failed));
                }
            }
        }).start();
    }

    /**
     * A token failure in fillToken propagates at once. Only an AuthException from the first send
     * triggers the forced refresh, and a second failure goes to the caller.
     */
    public String syncRequest() throws AuthException {
        fillToken(false);
        try {
            return mRequest.sync();
        } catch (AuthException e) {
            fillToken(true);
            return mRequest.sync();
        }
    }

    private void initHandler() {
        // Created lazily, once per process, under the class lock, so concurrent tasks share one
        // main-thread Handler.
        synchronized (AuthRequestTask.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
    }

    private void postSuccess(final String result) {
        initHandler();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResponse(result);
            }
        });
    }

    private void postError(final String msg) {
        initHandler();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(msg);
            }
        });
    }

    /**
     * Sets the request's access_token parameter to the current token. A lookup error or an empty
     * token becomes AuthException.
     */
    private void fillToken(boolean forceRefresh) throws AuthException {
        String token = null;
        try {
            token = mAuthManager.getToken(forceRefresh);
        } catch (MzAuthException e) {
            throw new AuthException();
        }
        if (TextUtils.isEmpty(token)) {
            throw new AuthException();
        }
        mRequest.param("access_token", token);
    }
}
