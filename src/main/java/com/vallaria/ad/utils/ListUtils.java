/*
 * Treats a null list the same as an empty one, so callers need no separate null check.
 */
package com.vallaria.ad.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
