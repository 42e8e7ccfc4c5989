/*
 * Singleton that builds an unauthenticated GET request for the block configuration and returns the
 * raw reply string. The URL carries the system, app and Android versions, a fixed start of 0, the
 * tab type, a block version chosen from the tab type, and the caller's tab ids as version. The
 * request is handed back to the caller to queue.
 */
package com.meizu.flyme.wallet.network.block;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.meizu.flyme.wallet.network.BaseRequestManager;
import com.meizu.flyme.wallet.network.BaseRequestParam;
import com.meizu.flyme.wallet.network.auth.StringAuthRequest;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

/**
 * Request announcement
 */
public class BlockRequestManager extends BaseRequestManager {
    private static BlockRequestManager sInstance;

    private BlockRequestManager(Context contex) {
        super(contex);
    }

    /**
     * synchronized so concurrent first calls create one instance; the first caller's context is
     * the one kept.
     */
    public static synchronized BlockRequestManager getInstance(Context context) {
        if(sInstance == null){
            sInstance = new BlockRequestManager(context);
        }
        return sInstance;
    }

        public StringAuthRequest getBlockRequest(final Response.Listener<String> listener,
                                             final Response.ErrorListener errorListener,String tabIds,int tabType){


        Uri.Builder builder = Uri.parse("http://api.example/index/conf").buildUpon();
        builder.appendQueryParameter("flymeVersion", CommonSysUtils.getFlymeVersionName());
        builder.appendQueryParameter("walletVersion", CommonSysUtils.getWalletVersionName());
        builder.appendQueryParameter("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        builder.appendQueryParameter("start", String.valueOf(0));
        builder.appendQueryParameter("tabType", String.valueOf(tabType));
        // The home tab asks for blockVersion 2 and any other tab for 1; for example, a tabType
        // equal to HOME's value gives 2.
        builder.appendQueryParameter("blockVersion", String.valueOf(tabType == BaseRequestParam.Block.TabType.HOME.getValue() ?
                2 : 1));
        // Null or empty tabIds sends version=0.
        builder.appendQueryParameter("version", TextUtils.isEmpty(tabIds) ? "0" : tabIds);
        // The anonymous subclass turns the access token off, so getParams adds no token and never
        // throws AuthFailureError for a missing one.
        return new StringAuthRequest(mContext, builder.toString(), listener, errorListener){
            @Override
            protected boolean enableToken() {
                return false;
            }
        };
    }
}
