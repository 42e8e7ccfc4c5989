package com.meizu.common.util;

import java.lang.reflect.Method;

/** Stand-in for the phone vendor's CommonUtils: reads a system property (android.os.SystemProperties). */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The property's value, or null when it cannot be read. */
    public static String getSystemProperties(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
