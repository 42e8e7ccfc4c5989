/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lower-case hex digits.
 */
package com.meizu.flyme.wallet.util;

import java.security.MessageDigest;

/**
 * MD5 as lower-case hex.
 */
public class ToutiaoUtil {

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Null input or any other failure gives an empty string.
            return "";
        }
    }
}
