package sdk.meizu.traffic.util;

import android.content.Context;

/**
 * Reads a system property (android.os.SystemProperties, hidden); "" when unset or unreadable.
 */
public class SystemProperties {

    public static String get(Context context, String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
