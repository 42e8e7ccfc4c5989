/*
 * Answers one yes-or-no question, reading only static Build fields.
 */
package com.meizu.flyme.wallet.utils;

import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from the build properties.
 */
public class EmulatorDetector {

    /**
     * Any one match is enough; only the last check needs two fields, with brand and device both
     * starting with "generic". All tests are case-sensitive prefix or substring checks.
     */
    public static boolean detect() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
