package com.meizu.flyme.stepinsurancelib.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sdk.meizu.account.oauth.AccountInfoHelper;
import sdk.meizu.account.oauth.MzAuthenticator;

/**
 * Gets the signed-in vendor account's token through the account SDK (MzAuthenticator, the
 * system AccountManager): blocking, or on a worker thread with the answer on the main thread.
 */
public class MzAccountAuthHelper {
    public static final int ERROR_AUTH_FAILED = 1;
    private static final String USER_DATA_UID = "uid";

    private final Context mContext;

    public MzAccountAuthHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Blocks; a sign-in the user must do comes as an exception carrying its intent. */
    public String getTokenSynchronize(boolean invalidate) throws MzAuthException {
        try {
            return new MzAuthenticator(mContext, MzAuthenticator.SCOPE_BASIC).getAuthToken(invalidate);
        } catch (sdk.meizu.account.oauth.MzAuthException e) {
            throw new MzAuthException(e.getMessage(), e.getHandleIntent());
        }
    }

    public void getToken(final boolean invalidate, final AuthListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String token = getTokenSynchronize(invalidate);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(token);
                        }
                    });
                } catch (final MzAuthException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (e.needLogin()) {
                                listener.onLoginRequest(e.getLoginIntent());
                            } else {
                                listener.onError(ERROR_AUTH_FAILED);
                            }
                        }
                    });
                }
            }
        }, "MzAccountAuth").start();
    }

    /** The signed-in account's uid, or null when there is none. */
    public String getUid() {
        Account account = AccountInfoHelper.getMzAccountInfo(mContext);
        return account == null ? null : AccountManager.get(mContext).getUserData(account, USER_DATA_UID);
    }
}
