/*
 * Writes formatted debug messages to the Android log under the tag UPPay.
 */
package com.velrodor.threeparty.pay;

import android.util.Log;

final class PayLog {
    public static void log(String format, Object... args) {
        Log.d("UPPay", String.format(format, args));
    }
}
