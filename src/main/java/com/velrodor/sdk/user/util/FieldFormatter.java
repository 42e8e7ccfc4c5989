/*
 * Joins four fields into one fixed-width, pipe-separated string by left-padding with zeros or
 * keeping the trailing characters, as the method comment describes.
 */
package com.velrodor.sdk.user.util;

/**
 * 用于格式化字段信息，注意字段的长度，某些字段不够的话要补齐，超出的话要截取
 */
public class FieldFormatter {
    /**
     *  1.	第一个字段(固定2位)
     *  2.	第二个字段(固定2位)
     *  3.	第三个字段(固定6位)
     *  4.	第四个字段(固定15位，末位为0时替换为x)
     *
     *  不够的前面补0，超出的截取后面几位，字段之间以"|"分隔
     *
     * @return 格式化后的字符串
     */
    public static String formatFields(String field1, String field2, String field3, String field4) {
        StringBuilder builder = new StringBuilder();
        field1 = padToLength(field1, 2);
        builder.append(field1).append("|");
        field2 = padToLength(field2, 2);
        builder.append(field2).append("|");
        field3 = padToLength(field3, 6);
        builder.append(field3).append("|");
        field4 = padToLength(field4, 15);
        // Checked after padding, so a null or empty field4 becomes fourteen zeros followed by "x".
        if (field4.endsWith("0")) {
            builder.append(field4.substring(0, field4.length() - 1)).append("x");
        } else {
            builder.append(field4);
        }
        return builder.toString();
    }

    /**
     * Null counts as empty. For example, "ab" to length 6 gives "0000ab", and "1234567" to length
     * 6 drops the front and gives "234567".
     */
    private static String padToLength(String origin, int newLength) {
        if (origin == null) {
            origin = "";
        }
        int size = newLength - origin.length();
        if (size > 0) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < size; ++j) {
                sb.append("0");
            }
            origin = sb.append(origin).toString();
        } else if (size < 0) {
            origin = origin.substring(-size);
        }
        return origin;
    }
}
