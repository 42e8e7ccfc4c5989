/*
 * Returns the fallback when the value is null or empty; text made only of spaces counts as a
 * value.
 */
package com.dalnevel.android.tracking.common;

public class DefaultTools {
    public static String defaultString(String value, String defValue) {
        return value == null || value.isEmpty() ? defValue : value;
    }
}
