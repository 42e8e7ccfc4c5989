/*
 * Vibrates for a fixed duration per outcome, 100 ms for pass and for failure and 200 ms for a
 * successful payment, using the application's Vibrator service, and does nothing when no vibrator
 * is returned.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.os.Vibrator;

import com.meizu.flyme.wallet.WalletApplication;

public class VibrateUtil {

    public static void vibratePass() {
        vibrate(100L);
    }

    public static void vibrateFailed() {
        vibrate(100L);
    }

    public static void vibratePaySuccess() {
        vibrate(200L);
    }

    private static void vibrate(long duration) {
        Vibrator vibrator = (Vibrator) WalletApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(duration);
    }
}
