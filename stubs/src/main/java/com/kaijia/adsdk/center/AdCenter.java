/* Stand-in for the Kaijia ad SDK (closed, not served): keeps the app id; no ad service is reached. */
package com.kaijia.adsdk.center;

import android.content.Context;

public class AdCenter {
    private static AdCenter sInstance;
    private String appId;

    public static synchronized AdCenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdCenter();
        }
        return sInstance;
    }

    public void setAppID(Context context, String appId) {
        this.appId = appId;
    }

    public void onCreate() {
    }

    public void onResume() {
    }
}
