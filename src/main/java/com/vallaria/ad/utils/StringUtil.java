package com.vallaria.ad.utils;

public class StringUtil {
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** The first value that is not null, else the fallback. */
    public static String notNull(String value, String fallback) {
        return isNull(value) ? fallback : value;
    }
}
