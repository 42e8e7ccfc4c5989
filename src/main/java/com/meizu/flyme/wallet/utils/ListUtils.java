package com.meizu.flyme.wallet.utils;

import java.util.List;

public class ListUtils {

    private ListUtils() {
        // Throwing also stops instances being created through reflection.
        throw new AssertionError();
    }

    /**
     * 判断list是否为null或元素数量为0
     */
    public static <V> boolean isEmpty(List<V> source) {
        return null == source || 0 == source.size();
    }

    /**
     * 判断list指定位置的数据是否安全
     */
    public static boolean isSafety(List source, int index) {
        // False for every index when the list is null or empty.
        return (!isEmpty(source)) && (index >= 0) && (index < source.size());
    }

    /**
     * check list items is equal
     * 1、the two list is null at len eq 0
     * 2、compare the two items is eq
     * @return true if the two list the same else for false
     */
    public static <T> boolean equals(List<T> mInfo, List<T> mLastInfo) {
        // A null list counts as size 0, so null and an empty list are equal. Items are compared
        // pairwise in order.
        int originSize = 0, infoSize = 0;
        if (mInfo != null) {
            originSize = mInfo.size();
        }
        if (mLastInfo != null) {
            infoSize = mLastInfo.size();
        }
        if (originSize != infoSize) {
            return false;
        }

        for (int i = 0; i < originSize; i++) {
            T originItem = mInfo.get(i);
            T infoItem = mLastInfo.get(i);
            if (!infoItem.equals(originItem)) {
                return false;
            }
        }

        return true;
    }
}
