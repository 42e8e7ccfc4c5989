/*
 * Single shared Handler, built at class load on that thread's Looper.
 */
package com.meizu.flyme.wallet.util;

import android.os.Handler;

public class SecurityCheckHandler extends Handler {

    private static SecurityCheckHandler sInstance = new SecurityCheckHandler();

    public static SecurityCheckHandler getInstance() {
        return sInstance;
    }

}
