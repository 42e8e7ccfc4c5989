/*
 * String helpers for digit and CJK checks, null-tolerant split and join, and width-, space- and
 * case-insensitive normalization, with indexRange mapping positions in normalized text back to
 * positions in the raw string.
 */
package com.velrodor.sdk.market.request.codec;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtils2 {

    /**
     * The pattern is compiled on every call and must match the whole string: "123" gives true,
     * "12a" false, and "" true because * allows zero digits.
     */
    public static boolean isDigits(String s) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(s).matches();
    }

    /**
     * Returns true at the first character inside the isChineseChar range; null or empty input
     * gives false.
     */
    public static boolean containsDigit(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (isChineseChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String[] split(String s, String regex) {
        if (s == null) {
            return null;
        }
        return s.split(regex);
    }

    /**
     * Null and empty entries are skipped and the separator goes only between kept entries: {"a",
     * "", "b"} joined with "," gives "a,b". A null or zero-length array gives null, while an array
     * of only empty entries gives "".
     */
    public static String join(String[] strs, String symbol) {
        if (strs == null || strs.length == 0) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String str : strs) {
            if (!TextUtils.isEmpty(str)) {
                if (result.length() > 0) {
                    result.append(symbol);
                }
                result.append(str);
            }
        }
        return result.toString();
    }

    /**
     * Drops ASCII and ideographic (U+3000) spaces and maps full-width U+FF01..U+FF5E down by
     * 0xFEE0 to ASCII 0x21..0x7E. Shifting happens before lowercasing, so full-width 'Ａ' (0xFF21)
     * becomes 'A' (0x41) and then 'a'.
     */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder ret = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] == ' ') || (chars[i] == (char) 0x3000)) {
                continue;
            }
            // full-width ASCII variants to their half-width forms
            if ((chars[i] >= (char) 0xFF01) && (chars[i] <= (char) 0xFF5E)) {
                chars[i] -= (char) 0xFEE0;
            }
            if (Character.isUpperCase(chars[i])) {
                chars[i] = Character.toLowerCase(chars[i]);
            }
            ret.append(chars[i]);
        }
        return ret.toString();
    }

    /**
     * Skips the same two space characters that normalize drops, so begin and end indices counted
     * in normalized text map back to raw indices. count starts at -1, so the first non-space
     * character is 0. For "a b c" with 1 and 2, the kept characters sit at raw 0, 2 and 4, giving
     * {2, 4}. An endIndex past the last kept character leaves the second slot at -1, and negative
     * indices give null.
     */
    public static int[] indexRange(String s, int beginIndex, int endIndex) {
        if ((s == null) || (beginIndex < 0) || (endIndex < 0)) {
            return null;
        }
        int[] ret = new int[] { -1, -1 };
        char[] chars = s.toCharArray();
        int count = -1;
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] == ' ') || (chars[i] == (char) 0x3000)) {
                continue;
            }
            count += 1;
            if ((ret[0] == -1) && (count >= beginIndex)) {
                ret[0] = i;
            }
            if (count >= endIndex) {
                ret[1] = i;
                return ret;
            }
        }
        return ret;
    }

    /**
     * Inclusive range 0x4E00..0x9FA5; characters outside it, including full-width punctuation,
     * return false.
     */
    public static boolean isChineseChar(char ch) {
        return (ch >= (char) 0x4E00) && (ch <= (char) 0x9FA5);
    }
}
