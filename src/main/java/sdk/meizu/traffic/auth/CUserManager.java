package sdk.meizu.traffic.auth;

import android.content.Context;

import com.meizu.flyme.stepinsurancelib.auth.AuthListener;
import com.meizu.flyme.stepinsurancelib.auth.MzAccountAuthHelper;
import com.meizu.flyme.stepinsurancelib.auth.MzAuthException;

/**
 * The recharge pages' account token, cached with the uid it belongs to. A change of signed-in
 * account (userChange) makes the screens drop the cache and close.
 */
public class CUserManager {
    private static CUserManager sInstance;
    private final Context mContext;
    private String mToken;
    private String mUid;

    private CUserManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CUserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CUserManager(context);
        }
        return sInstance;
    }

    /** Blocks; a fresh token when invalidate is set or none is cached. */
    public synchronized String getToken(boolean invalidate) throws MzAuthException {
        if (invalidate || mToken == null) {
            MzAccountAuthHelper helper = new MzAccountAuthHelper(mContext);
            mToken = helper.getTokenSynchronize(invalidate);
            mUid = helper.getUid();
        }
        return mToken;
    }

    public void getTokenAsync(boolean invalidate, final AuthListener listener) {
        final MzAccountAuthHelper helper = new MzAccountAuthHelper(mContext);
        helper.getToken(invalidate, new AuthListener() {
            @Override
            public void onLoginRequest(android.content.Intent loginIntent) {
                listener.onLoginRequest(loginIntent);
            }

            @Override
            public void onSuccess(String token) {
                synchronized (CUserManager.this) {
                    mToken = token;
                    mUid = helper.getUid();
                }
                listener.onSuccess(token);
            }

            @Override
            public void onError(int errCode) {
                listener.onError(errCode);
            }
        });
    }

    public synchronized void setCacheToken(String token) {
        mToken = token;
    }

    public synchronized void clearCache() {
        mToken = null;
        mUid = null;
    }

    /** True when a token was got for an account other than the one signed in now. */
    public synchronized boolean userChange() {
        if (mUid == null) {
            return false;
        }
        return !mUid.equals(new MzAccountAuthHelper(mContext).getUid());
    }
}
