package com.meizu.flyme.wallet.util;

/**
 * String checks of the util code base.
 */
public class StringUtil {

    /** True for null, "", blanks and the text "null". */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
