package com.tormetra.util;

public class StringUtils2 {

    public static String toHexString(byte[] byteArray) {
        // Null or empty input returns null, not "".
        if (byteArray == null || byteArray.length == 0) return null;

        final StringBuilder hexString = new StringBuilder(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            // Pads values below 16 so each byte is two digits, e.g. {0x0a, 0xff} gives "0aff".
            if ((byteArray[i] & 0xff) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Long.toString(byteArray[i] & 0xff, 16));
        }
        return hexString.toString();
    }

    /**
     * 判断 <code>str</code> 是否以 <code>prefix</code> 为前缀(忽略大小写)
     *
     * @param str    原字符串
     * @param prefix 前缀
     * @return 如果 <code>str</code> 以 <code>prefix</code> 为前缀则返回 <code>true</code>，两者同为 <code>null</code> 也为 <code>true</code>
     * */
    public static boolean startsWithIgnoreCase(String str, String prefix) {
        // Returns true when both are null and false when only one is.
        if (str == null || prefix == null) return (str == null && prefix == null);
        if (prefix.length() > str.length()) {
            return false;
        }
        // A case-insensitive match at offset 0 over the prefix length.
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

}
