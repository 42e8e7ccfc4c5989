// Stand-in for the vendor pedometer app's client library: step conversion and the app's entry.
package com.meizu.net.pedometerprovider.util;

import android.app.Activity;
import android.content.Intent;

public class PedometerUtil {
    /** An average adult stride, in meters. */
    private static final double STRIDE_METERS = 0.7;

    public static double convertStep2Distance(int step) {
        return step * STRIDE_METERS;
    }

    /** Opens the pedometer app's main page with the given flag; throws when it is not installed. */
    public static void startPedoMainPage(Activity activity, String flag) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.meizu.net.pedometer");
        if (intent == null) {
            throw new android.content.ActivityNotFoundException("pedometer not installed");
        }
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }
}
