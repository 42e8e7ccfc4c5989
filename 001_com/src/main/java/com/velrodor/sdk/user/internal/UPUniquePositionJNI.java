package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

/**
 * 位置信息 JNI 访问类
 *
 */
public class UPUniquePositionJNI {

    static {
        System.loadLibrary("UniquePosition");
    }

    /**
     * 初始位置信息
     *
     * @param first 初始值
     * @return 返回位置信息
     */
    public static native String initialPosition(String first);

    /**
     * 比较位置信息
     *
     * @param left  左边位置
     * @param right 右边位置
     * @return 为 true 时 left 排在 right 前面
     */
    public static native boolean compare(String left, String right);

    /**
     * 获得前面的位置
     *
     * @param first  第一个位置信息
     * @param second 第二个位置信息
     * @return 返回位置信息
     */
    public static native String getBefore(String first, String second);

    /**
     * 获得后面的位置
     *
     * @param first  第一个位置信息
     * @param second 第二个位置信息
     * @return 返回位置信息
     */
    public static native String getAfter(String first, String second);

    public static native String getBetween(String left, String mid, String right);

    public static String safeInitialPosition(final String first) {
        return TextUtils.isEmpty(first) ? "" : initialPosition(first);
    }

    public static String safeGetBefore(final String first, final String second) {
        return TextUtils.isEmpty(first) || TextUtils.isEmpty(second) ? "" : getBefore(first, second);
    }

    public static String safeGetAfter(final String first, final String second) {
        return TextUtils.isEmpty(first) || TextUtils.isEmpty(second) ? "" : getAfter(first, second);
    }

    public static String safeGetBetween(final String left, final String mid, final String right) {
        return TextUtils.isEmpty(left) || TextUtils.isEmpty(mid) || TextUtils.isEmpty(right) ? ""
                : getBetween(left, mid, right);
    }

    public static int comparePosition(final String m, final String n) {
        if (TextUtils.equals(m, n)) {
            return 0;
        }

        if (TextUtils.isEmpty(m)) {
            return 1;
        } else if (TextUtils.isEmpty(n)) {
            return -1;
        } else {
            return compare(m, n) ? -1 : 1;
        }
    }
}
