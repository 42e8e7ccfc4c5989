/*
 * Holds one static loan-start method taking a context, an origin URL and an open id.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;

public class FenqileHelper {
    public static void startFenqileLoan(Context context, String originUrl, String openId) {
    }
}
