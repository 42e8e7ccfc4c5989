/*
 * Prefixes each message with a fixed tag and passes debug and error lines to LogUtils.
 */
package com.meizu.flyme.wallet.news.share;

import com.meizu.flyme.wallet.utils.LogUtils;

public class WalletShareLogger {
    private static final String TAG = "WalletShareLogger";

    public static void d(String logStr) {
        LogUtils.d(TAG + ":" + logStr);
    }

    public static void e(String logStr) {
        LogUtils.e(TAG + ":" + logStr);
    }
}
