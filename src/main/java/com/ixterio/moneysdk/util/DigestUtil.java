/*
 * Computes message digests with java.security.MessageDigest and renders them as lowercase hex; md5
 * chains digest and toHexString.
 */
package com.ixterio.moneysdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * md5
     *
     * @param data 需要计算摘要的数据
     * @return 十六进制的摘要
     */
    public static String md5(byte[] data) {
        return toHexString(digest(data, "MD5"));
    }

    public static byte[] digest(byte[] data, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked RuntimeException, so callers need no
            // checked handling.
            throw new RuntimeException(e);
        }
    }

    public static String toHexString(byte[] digit) {
        char buf[] = new char[digit.length * 2];
        int i = 0;
        for (byte b : digit) {
            // Example: byte 0xAF (-81) gives (b >> 4) & 0x0f = 10, which is 'a', and b & 0x0f =
            // 15, which is 'f', so "af"; the mask undoes sign extension.
            buf[i++] = HEX_DIGITS[(b >> 4) & 0x0f];
            buf[i++] = HEX_DIGITS[b & 0x0f];
        }
        return new String(buf);
    }
}
