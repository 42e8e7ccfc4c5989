package com.meizu.creator.commons.utils;

/**
 * Text checks.
 */
public class StringUtil {

    /** True for an optional minus sign followed by digits only. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("-?\\d+");
    }
}
