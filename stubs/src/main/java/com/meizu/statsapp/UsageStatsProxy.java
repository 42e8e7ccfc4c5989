// Stand-in for the vendor usage-statistics SDK (com.meizu.statsapp), which no registry serves. No
// statistics service is rebuilt: events and page times are written to the log. Members are those
// the step-insurance library and the wallet's hybrid page call.
package com.meizu.statsapp;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UsageStatsProxy {
    private static final String TAG = "UsageStats";
    private static UsageStatsProxy sOnline;

    private UsageStatsProxy() {
    }

    public static synchronized UsageStatsProxy getOnlineInstance(Context context, boolean online) {
        if (sOnline == null) {
            sOnline = new UsageStatsProxy();
        }
        return sOnline;
    }

    public static UsageStatsProxy getInstance(Context context, boolean online) {
        return getOnlineInstance(context, online);
    }

    public void onEvent(String name, String page, Map<String, String> properties) {
        Log.d(TAG, "event " + name + " " + page + " " + properties);
    }

    public void onEvent(String name, String page, String value) {
        Log.d(TAG, "event " + name + " " + page + " " + value);
    }

    public void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public void onPageStop(String page) {
        Log.d(TAG, "page stop " + page);
    }
}
