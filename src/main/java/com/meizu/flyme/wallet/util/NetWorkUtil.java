package com.meizu.flyme.wallet.util;

import android.content.Context;

/**
 * Network state for the util code base; hands on to {@link com.meizu.flyme.wallet.utils.NetUtils}.
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected(Context context) {
        return com.meizu.flyme.wallet.utils.NetUtils.checkNetConnected(context);
    }
}
