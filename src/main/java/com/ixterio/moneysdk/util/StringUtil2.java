/*
 * String helpers: one strips characters outside printable ASCII, the other shortens long strings
 * with "...".
 */
package com.ixterio.moneysdk.util;

import android.text.TextUtils;

public class StringUtil2 {
    /**
     * 去除不可显示字符和非ASCII字符
     *
     * @param initial 原字符串
     * @return 原字符串或去除过的字符串
     */
    public static String removeControlChars(String initial) {
        if (TextUtils.isEmpty(initial)) {
            return "";
        }

        // The first pass only scans, so a string with nothing to strip is returned as the same
        // instance without copying.
        boolean containsControlChar = false;
        for (int i = 0, length = initial.length(); i < length; i++) {
            char tmp = initial.charAt(i);
            if (tmp < 32 || tmp >= 127) {
                containsControlChar = true;
                break;
            }
        }

        if (!containsControlChar) {
            return initial;
        }

        StringBuffer buffer = new StringBuffer(initial);
        for (int i = 0; i < buffer.length(); i++) {
            char tmp = buffer.charAt(i);
            if (tmp < 32 || tmp >= 127) {
                buffer.deleteCharAt(i);
                // Steps back after a delete because the next character shifts into index i.
                i--;
            }
        }

        // If every character was removed, a fixed marker string is returned instead of "", e.g. an
        // input made only of Chinese characters gives "CharacterOutOfBounds".
        if (TextUtils.isEmpty(buffer)) {
            return "CharacterOutOfBounds";
        } else {
            return buffer.toString();
        }
    }

    /**
     * 超长时截断: accurancy为2时保留开头, 否则保留首尾各一半, 中间用"..."
     */
    public static String ellipsize(String source, int maxLength, int accurancy) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        if (source.length() > maxLength) {
            StringBuilder sb = new StringBuilder();
            if (2 == accurancy) {
                sb.append(source.substring(0, maxLength)).append("...");
            } else {
                // Each side keeps maxLength / 2 characters, so an odd maxLength loses one: length
                // 10 with maxLength 5 gives the first 2, "..." and the last 2. In both modes the
                // added "..." can push the result past maxLength.
                int maxLen = maxLength / 2;
                sb.append(source.substring(0, maxLen)).append("...").append(source.substring(source.length() - maxLen));
            }
            source = sb.toString();
        }
        return source;
    }
}
