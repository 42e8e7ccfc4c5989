/*
 * Keeps one static usage-stats proxy, set by init or injected with setUsageStatsProxy3, and
 * forwards named events with string properties to it.
 */
package com.meizu.media.comment.util;

import android.app.Application;

import com.meizu.statsapp.v3.InitConfig;
import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.UsageStatsProxy3;

import java.util.Map;

/** Hands the comment screens' events to the usage statistics proxy, once there is one. */
public class EventUtil {
    private static UsageStatsProxy3 sUsageStatsProxy3;

    public static void init(Application application, PkgType pkgType, InitConfig config) {
        // The proxy is initialised under a fixed name before getInstance is read, so init has to
        // run before events can be recorded.
        UsageStatsProxy3.init(application, pkgType, "comment_sdk", config);
        sUsageStatsProxy3 = UsageStatsProxy3.getInstance();
    }

    public static UsageStatsProxy3 getUsageStatsProxy3() {
        return sUsageStatsProxy3;
    }

    public static void setUsageStatsProxy3(UsageStatsProxy3 proxy) {
        sUsageStatsProxy3 = proxy;
    }

    public static void onAction(String name, Map<String, String> properties) {
        // Events sent before init or a setter call are dropped silently.
        if (sUsageStatsProxy3 != null) {
            sUsageStatsProxy3.onEvent(name, null, properties);
        }
    }
}
