/*
 * Answers fingerprint questions for the wallet: whether a sensor exists and whether fingerprints
 * are enrolled, both through FingerprintManagerCompat, and whether fingerprint unlock is switched
 * on in system settings. createSystemFingerprintIntent uses the enrolment check to choose between
 * a setup action and a management action.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.soter.core.fingerprint.FingerprintManagerCompat;

public class FingerprintHelper {

    private static final String TAG = "FingerprintHelper";

    private static final String MZ_FP_USE_UNLOCK = "mz_fingerprint_use_unlock";

    public static boolean isHardwareDetected(Context context) {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        return fingerprintManager.isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * The setting defaults to 0 when absent, so only a stored value of 1 returns true.
     */
    public static boolean isFpUseUnlock(Context context) {

        return Settings.System.getInt(context.getContentResolver(),
                MZ_FP_USE_UNLOCK, 0) == 1;
    }

    /**
     * Returns an intent for the enrol-fingerprint screen when none are enrolled, otherwise one for
     * the fingerprint management screen; the caller must start it.
     */
    public static Intent createSystemFingerprintIntent(Context context) {
        Intent intent;
        if (!hasEnrolledFingerprints(context)) {
            LogUtils.d(TAG + " to create fingerprint");
            intent = new Intent("com.meizu.intent.action.CreateFP");
        } else {
            LogUtils.d(TAG + " to enable fingerprint");
            intent = new Intent("com.meizu.intent.action.FPManagement");
        }
        return intent;
    }
}
