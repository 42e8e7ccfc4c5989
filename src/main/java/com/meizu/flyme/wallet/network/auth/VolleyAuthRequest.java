/*
 * Base for requests that add an account access token to their parameters and can fetch a fresh one
 * when a retry needs it. getParams puts the token under getTokenKey before delegating to
 * BasicRequest. The AuthRetryProxy retry policy is given this object, and reLoadToken fetches a
 * forced token and rewrites the stored parameter. Subclasses tune this through enableToken,
 * forceInvalidateToken and getTokenKey.
 */
package com.meizu.flyme.wallet.network.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class VolleyAuthRequest<T> extends BasicRequest<T> implements AuthLoader {


    protected Context mContext;

    public VolleyAuthRequest(Context context, String url, int method, List<Pair<String, String>> param,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, param, listener, errorListener);
        // The retry policy keeps this request so it can call reLoadToken.
        setRetryPolicy(new AuthRetryProxy(this));
        // The application context keeps the request from holding on to an Activity.
        this.mContext = context.getApplicationContext();
    }


    public VolleyAuthRequest(Context context, String url, List<Pair<String, String>> param,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(context, url, Method.POST,param, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map is created here when the request was built without parameters, so the token
        // still has a place to go.
        if (mParamMap == null) {
            mParamMap = new HashMap<String, String>();
        }
        if (enableToken()) {
            String token = getToken(false);
            // An empty token with an account signed in aborts with AuthFailureError; with no
            // account the request goes on, and the empty token is still put under the key.
            if (TextUtils.isEmpty(token)) {
                if (AccountAssist.hasFlymeAccount(mContext)) {
                    throw new AuthFailureError();//invalidate token authority
                } else {
                    LogUtils.w("request require token !");
                }
            }
            mParamMap.put(getTokenKey(), token);
        }
        return super.getParams();
    }

    protected boolean enableToken(){
        return true;
    }


    protected boolean forceInvalidateToken(){
        return false;
    }

    protected String getTokenKey() {
        return "access_token";
    }

    @Override
    public boolean reLoadToken() {
        // retry=true makes getToken ask for a forced refresh.
        String newToken = getToken(true);
        if (!TextUtils.isEmpty(newToken)) {
            resetParam(getTokenKey(), newToken);
            return true;
        }
        return false;
    }


    protected void resetParam(String key, String value) {
        // Does nothing when getParams has not yet created the map.
        if (mParamMap != null) {
            mParamMap.put(key, value);
        }
    }

    protected String getToken(boolean retry) {
        // forceInvalidateToken lets a subclass demand a fresh token on every call, not only on
        // retry.
        return AccountAssist.getTokenSync(mContext, forceInvalidateToken() || retry);
    }
}
