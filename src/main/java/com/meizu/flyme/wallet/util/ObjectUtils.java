/*
 * Parses the trimmed text of any object as an int. If that fails it tries a decimal parse
 * truncated toward zero, and otherwise returns the default.
 */
package com.meizu.flyme.wallet.util;

/**
 * Number parsing with a fallback.
 */
public class ObjectUtils {

    public static int convertToInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            try {
                // For example, "12.9" gives 12 and "-3.7" gives -3. Values beyond the int range
                // clamp to its limits.
                return (int) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }
}
