package sdk.meizu.traffic.util;

import android.util.Log;

import java.util.Map;

/**
 * Usage statistics of the recharge pages. No usage-statistics service is part of this build, so
 * events and page times go to the log.
 */
public class UsageStatsHelper {
    private static final String TAG = "TrafficUsage";

    public static void onEvent(String eventId, String category, Map<String, String> properties) {
        Log.d(TAG, "event " + eventId + " " + category + " " + properties);
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageStop(String pageName) {
        Log.d(TAG, "page stop " + pageName);
    }
}
