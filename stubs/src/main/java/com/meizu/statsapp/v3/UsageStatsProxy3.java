// Stand-in for the vendor usage-statistics SDK 3.x (com.meizu.statsapp.v3), which no registry
// serves. No statistics service is rebuilt: events go to the log. Members are those the comment
// SDK and the wallet call.
package com.meizu.statsapp.v3;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class UsageStatsProxy3 {
    private static final String TAG = "UsageStats3";
    private static UsageStatsProxy3 sInstance;
    private final String mAppKey;

    private UsageStatsProxy3(String appKey) {
        mAppKey = appKey;
    }

    public static synchronized void init(Application application, PkgType pkgType, String appKey, InitConfig config) {
        if (sInstance == null) {
            sInstance = new UsageStatsProxy3(appKey);
        }
    }

    /** Throws until init has run, as the SDK does. */
    public static synchronized UsageStatsProxy3 getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("UsageStatsProxy3 is not initialized");
        }
        return sInstance;
    }

    public void onEvent(String name, String page, Map<String, String> properties) {
        Log.d(TAG, mAppKey + " event " + name + " " + page + " " + properties);
    }
}
