package com.meizu.flyme.wallet.util;

import java.util.List;

/**
 * The util code base's list check; lists go to {@link com.meizu.flyme.wallet.utils.ListUtils}.
 */
public class ListUtils {

    public static <V> boolean isEmpty(List<V> source) {
        return com.meizu.flyme.wallet.utils.ListUtils.isEmpty(source);
    }

    public static <T> boolean isEmpty(T[] source) {
        return source == null || source.length == 0;
    }
}
