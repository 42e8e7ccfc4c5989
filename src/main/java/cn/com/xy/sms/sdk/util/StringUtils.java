/*
 * Small string helpers: a blank-or-"null" test, UTF-8 text to unwrapped Base64, and an MD5 hex
 * digest.
 */
package cn.com.xy.sms.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class StringUtils {
    public static boolean isNull(String str) {
        // Trims before both checks, so "", " " and " NULL " all count as null.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** Packs a card action for the card's action_data field. */
    public static String encode(String str) {
        return str == null ? null : Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads, so
                // the 16-byte digest becomes 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null str throws NullPointerException inside the try, so it also returns null.
            return null;
        }
    }
}
