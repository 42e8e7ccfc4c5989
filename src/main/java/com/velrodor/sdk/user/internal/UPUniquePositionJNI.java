package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

/**
 * 位置信息 JNI 访问类
 *
 */
public class UPUniquePositionJNI {

    /**
     * A position is a fraction key (base-62 digits in ASCII order, never ending in '0') followed by
     * SEPARATOR and the item's field string. SEPARATOR sorts below every digit, so plain string order
     * is key order first, and the field only splits two equal keys. The native library
     * "UniquePosition" does not ship, so the positions are computed here.
     */
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final char SEPARATOR = '!';

    /**
     * 初始位置信息
     *
     * @param first 初始值
     * @return 返回位置信息
     */
    public static String initialPosition(String first) {
        return midKey("", null) + SEPARATOR + first;
    }

    /**
     * 比较位置信息
     *
     * @param left  左边位置
     * @param right 右边位置
     * @return 为 true 时 left 排在 right 前面
     */
    public static boolean compare(String left, String right) {
        return left.compareTo(right) < 0;
    }

    /**
     * 获得前面的位置
     *
     * @param first  第一个位置信息
     * @param second 第二个位置信息
     * @return 返回位置信息
     */
    public static String getBefore(String first, String second) {
        return midKey("", key(first)) + SEPARATOR + second;
    }

    /**
     * 获得后面的位置
     *
     * @param first  第一个位置信息
     * @param second 第二个位置信息
     * @return 返回位置信息
     */
    public static String getAfter(String first, String second) {
        return midKey(key(first), null) + SEPARATOR + second;
    }

    /**
     * @param left  前面的位置
     * @param mid   后面的位置
     * @param right 字段信息
     */
    public static String getBetween(String left, String mid, String right) {
        String low = key(left);
        String high = key(mid);
        if (low.compareTo(high) > 0) {
            String t = low;
            low = high;
            high = t;
        }
        String k = low.equals(high) ? midKey(low, null) : midKey(low, high);
        return k + SEPARATOR + right;
    }

    private static String key(String position) {
        int i = position.indexOf(SEPARATOR);
        return i < 0 ? position : position.substring(0, i);
    }

    /**
     * A key strictly between low and high ("" is the lowest, null the open top end).
     */
    private static String midKey(String low, String high) {
        if (high != null) {
            int n = 0;
            while (n < high.length() && (n < low.length() ? low.charAt(n) : '0') == high.charAt(n)) {
                n++;
            }
            if (n > 0) {
                return high.substring(0, n) + midKey(n < low.length() ? low.substring(n) : "", high.substring(n));
            }
        }
        int a = low.isEmpty() ? 0 : DIGITS.indexOf(low.charAt(0));
        int b = high == null ? DIGITS.length() : DIGITS.indexOf(high.charAt(0));
        if (b - a > 1) {
            return String.valueOf(DIGITS.charAt((a + b) / 2));
        }
        if (high != null && high.length() > 1) {
            return high.substring(0, 1);
        }
        return DIGITS.charAt(a) + midKey(low.isEmpty() ? "" : low.substring(1), null);
    }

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
