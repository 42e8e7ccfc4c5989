/*
 * Stands in for the string helper of the utdid2 device-id SDK (com.ta.utdid2), which no registry serves:
 * only the member the stock SDK calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
