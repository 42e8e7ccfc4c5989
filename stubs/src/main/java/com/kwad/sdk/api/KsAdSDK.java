/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager sLoadManager;

    public static synchronized void init(Context context, SdkConfig config) {
        sLoadManager = new KsLoadManager();
    }

    /** Null until init. */
    public static synchronized KsLoadManager getLoadManager() {
        return sLoadManager;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
