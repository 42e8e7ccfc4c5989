/*
 * Builds a GET request for the unread message count, carrying the system, app and Android versions
 * plus start=0, and delivers the raw reply string to the listener.
 */
package com.meizu.flyme.wallet.network.message;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.android.volley.Response;
import com.meizu.flyme.wallet.network.BaseRequestManager;
import com.meizu.flyme.wallet.network.auth.StringAuthRequest;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

public class MessageRequestManager extends BaseRequestManager {

    public MessageRequestManager(Context context) {
        super(context);
    }

    public StringAuthRequest getMessageRequest(final Response.Listener<String> listener,
                                             final Response.ErrorListener errorListener){

        Uri.Builder builder = Uri.parse("https://api.example/message/unReadCount").buildUpon();
        builder.appendQueryParameter("flymeVersion", CommonSysUtils.getFlymeVersionName());
        builder.appendQueryParameter("walletVersion", CommonSysUtils.getWalletVersionName());
        builder.appendQueryParameter("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        builder.appendQueryParameter("start", String.valueOf(0));
        // enableToken returns true, as the base default does, so the access token is added and
        // AuthFailureError is raised when an account exists but no token can be got.
        return new StringAuthRequest(mContext, builder.toString(), listener, errorListener){
            @Override
            protected boolean enableToken() {
                return true;
            }
        };
    }
}
