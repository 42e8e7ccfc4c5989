/*
 * Keeps the SDK's process-wide settings in static fields: init stores the context, channel and
 * config entries, and the database and network code read them back through the getters.
 */
package cn.com.xy.sms.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The SDK's settings, given to ParseManager.initSdk. */
public class Constant {
    private static Context sContext;
    private static final Map<String, String> sConfig = new HashMap<>();
    private static String sChannel;

    public static void init(Context context, String channel, Map<String, String> config) {
        // Keeps the application context when there is one, so the SDK does not hold a short-lived
        // component; context itself must not be null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sChannel = channel;
        if (config != null) {
            // Entries are merged into the existing map, so a second init keeps earlier keys it
            // does not give again.
            sConfig.putAll(config);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getConfig(String key) {
        return sConfig.get(key);
    }
}
