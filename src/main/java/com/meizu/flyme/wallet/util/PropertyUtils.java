/*
 * Reads Android system properties by reflection and caches two debug switches. isLogEnabled and
 * isUUDebugMode each read their property once, treat only the exact string "1" as on, and keep the
 * answer for the life of the process, so a later property change has no effect until restart.
 */
package com.meizu.flyme.wallet.util;

import android.text.TextUtils;

import com.meizu.flyme.wallet.logger.Log;

public class PropertyUtils {

    /**
     * null means not yet read; the check and assignment are unsynchronized, so concurrent first
     * calls may each read the property, with the same result.
     */
    private static Boolean mIsLogEnabled;
    private static Boolean mIsUUDebugMode;

    public static boolean isLogEnabled() {
        if(mIsLogEnabled != null) {
            return mIsLogEnabled.booleanValue();
        }
        mIsLogEnabled = TextUtils.equals("1", PropertyUtils.getProperty("debug.wallet.log.enabled", "0"));
        return mIsLogEnabled.booleanValue();
    }

    public static boolean isUUDebugMode() {
        if(mIsUUDebugMode != null) {
            return mIsUUDebugMode.booleanValue();
        }
        mIsUUDebugMode = TextUtils.equals("1", PropertyUtils.getProperty("debug.wallet.debug.mode", "0"));
        return mIsUUDebugMode.booleanValue();
    }

    public static String getProperty(String propertyName, String defaultValue) {
        String value;
        try {
            // 通过反射读取系统属性
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            value = (String)systemProperties.getMethod("get", String.class, String.class)
                    .invoke(systemProperties, new Object[]{propertyName, defaultValue});
        } catch(Exception e) {
            Log.e("Log", "getProperty exception: " + e.getMessage());
            value = defaultValue;
        }
        return value;
    }


}
