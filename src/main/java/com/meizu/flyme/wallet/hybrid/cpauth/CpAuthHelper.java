/*
 * Turns a URL recognised by the CP auth handler into a destination URL by fetching an account
 * token and handing both to that handler, then reports the outcome to a listener. Callers check
 * isTargetUrl and then call handleTargetUrl. The token arrives asynchronously from AccountAssist,
 * the URL is resolved on BackgroundHandler, and onLoad or onError is delivered on the activity's
 * UI thread. If a login is needed, it is started for a result, so the host must forward results to
 * handleActivityResult and call release when finished.
 */
package com.meizu.flyme.wallet.hybrid.cpauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.hybrid.HttpClientImpl;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.sdk.auth.CPAuthHandler;
import com.meizu.sdk.auth.CpAuthException;

import java.lang.ref.WeakReference;

import sdk.meizu.account.exception.InvalidTokenException;

public class CpAuthHelper {
    private static final String TAG = "CpAuthHelper";

    public interface HandleListener {
        void onLoad(String url);
        void onError(boolean needUnBind, String msg);
    }

    private CPAuthHandler mCpAuthHandler;
    /**
     * Weak references keep a pending token request or background task from holding a finished
     * activity or fragment; every use checks get() for null.
     */
    private WeakReference<Activity> mActivity;
    /**
     * This request code both launches login and matches its result. Change it with the setter
     * before a login starts, because the launch and handleActivityResult read the field at call
     * time.
     */
    private int mStartAuthActivityReqCode = 123;
    private WeakReference<Fragment> mFragment;
    private AccountAssist mAccountAssist;
    private String mTargetUrl;
    /**
     * Only one target URL and listener are held, so calling handleTargetUrl again replaces them
     * for any result still pending.
     */
    private HandleListener mListener;
    /**
     * Allows one forced token refresh per handleTargetUrl call. It is volatile because the
     * caller's thread resets it while the BackgroundHandler task sets it.
     */
    private volatile boolean mTokenRefreshed;

    public CpAuthHelper(Activity activity) {
        mActivity = new WeakReference<>(activity);
        mCpAuthHandler = new CPAuthHandler(null, new HttpClientImpl(activity.getApplicationContext()));
        mCpAuthHandler.setDebug(true);
    }

    public boolean isTargetUrl(String url) {
        return mCpAuthHandler.isTargetUrl(url);
    }

    public void handleTargetUrl(String url, HandleListener listener) {
        mTargetUrl = url;
        mListener = listener;
        mTokenRefreshed = false;
        Log.i(TAG, "start get token and handle target url");
        getToken(false);
    }

    private void getToken(boolean refresh) {
        // AccountAssist is created lazily and then reused; release drops it so the next call
        // builds a fresh one. If the activity is already gone, nothing happens and the listener
        // gets no callback.
        if (mAccountAssist == null) {
            if (mActivity == null || mActivity.get() == null) {
                Log.e(TAG, "get token activity is null, return");
                return;
            }
            mAccountAssist = new AccountAssist(mActivity.get(), new AccountAssist.IAccountListener() {
                @Override
                public void onGetTokenSuccess(String accessToken) {
                    CpAuthHelper.this.handleTargetUrlWithToken(accessToken);
                }

                @Override
                public void onGetTokenError(int errorCode) {
                    Log.e(TAG, "get token error , code : " + errorCode);

                    if (mListener != null) {
                        // needUnBind is true only for error code 4; every other code reports
                        // false.
                        mListener.onError(errorCode == 4,
                                "get token error , code : " + errorCode);
                    }
                }

                @Override
                public void onAccountLogin() {

                }

                @Override
                public void onAccountLogout() {

                }

                @Override
                public void onAccountUpdate(AccountEntry entry) {

                }

                @Override
                public boolean onLoginRequst(Intent intent) {
                    Log.i(TAG, "start login");
                    // A target fragment, when set, takes priority so the result comes back to its
                    // onActivityResult; otherwise the activity launches login. Every branch
                    // returns true, including the one where neither exists.
                    Fragment fragment = mFragment != null ? mFragment.get() : null;
                    Activity activity = mActivity != null ? mActivity.get() : null;
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, mStartAuthActivityReqCode);
                    } else if (activity != null) {
                        activity.startActivityForResult(intent, mStartAuthActivityReqCode);
                    } else {
                        Log.e(TAG, "onLoginRequst fragment and activity is null, return");
                    }

                    return true;
                }
            });
        }

        mAccountAssist.getTokenAsync(refresh);
    }

    private void handleTargetUrlWithToken(final String token) {
        Log.i(TAG, "start handle url with token");
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // handleUrl runs on the background handler and may throw. The activity is
                    // checked afterwards because the result has to be posted to its UI thread.
                    final String dstUrl = mCpAuthHandler.handleUrl(mTargetUrl, token);
                    if (mActivity == null || mActivity.get() == null) {
                        Log.e(TAG, "handleTargetUrlWithToken activity is null, return");
                        return;
                    }

                    mActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onLoad(dstUrl);
                            }
                        }
                    });
                } catch (CpAuthException e) {
                    Log.e(TAG, "handle error : " + e.getMessage());
                    // Code 2: the token was rejected, fetch a fresh one
                    if (e.getCode() == 2 && !mTokenRefreshed) {
                        // The flag is set before refetching, so a second rejection of the
                        // refreshed token ends in postError instead of looping.
                        mTokenRefreshed = true;
                        getToken(true);
                    } else {
                        postError("handle error : " + e.getMessage());
                    }
                } catch (InvalidTokenException ie) {
                    Log.w(TAG, "Handle invalid token error, reget token.");
                    // This path shares the flag with the code-2 path, so at most one refresh
                    // happens across both exception types in one handleTargetUrl call.
                    if (!mTokenRefreshed) {
                        mTokenRefreshed = true;
                        getToken(true);
                    } else {
                        postError("handle error : invalid token");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postError("handle error : " + e.getMessage());
                }
            }
        });

    }

    private void postError(final String msg) {
        // If the activity has been collected, the error is only logged, since there is no UI
        // thread to post to.
        final Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null) {
            Log.e(TAG, "postError activity is null, return");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // needUnBind is always false here; only the token-error path can report true.
                    mListener.onError(false, msg);
                }
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAccountAssist != null) {
            // Returns false until a token request has created AccountAssist; after that,
            // AccountAssist decides using the configured request code.
            return mAccountAssist.handleActivityResult(requestCode, resultCode, data, mStartAuthActivityReqCode);
        }

        return false;
    }

    public void release() {
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            mAccountAssist = null;
        }
    }

    public void setStartAuthActivityReqCode(int startAuthActivityReqCode) {
        mStartAuthActivityReqCode = startAuthActivityReqCode;
    }

    public void setTargetFragment(Fragment targetFragment) {
        mFragment = new WeakReference<>(targetFragment);
    }


    /**
     * Builds a throwaway handler and resolves url with a token the caller already holds, with no
     * refresh or retry. CpAuthException reaches the caller; any other exception is printed and
     * becomes a null return, so callers must handle null.
     */
    public static String transUrlWithToken(Context context, String url, String token) throws CpAuthException {
        CPAuthHandler cpAuthHandler = new CPAuthHandler(null, new HttpClientImpl(context.getApplicationContext()));
        try {
            cpAuthHandler.setDebug(true);
            return cpAuthHandler.handleUrl(url, token);

        } catch (CpAuthException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
