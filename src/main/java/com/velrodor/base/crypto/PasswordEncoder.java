/*
 * Digests UTF-8 text with MD5 and renders the 16 bytes as 32 lower-case hex characters.
 */
package com.velrodor.base.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of a string in lower-case hex (password digests and request signatures). */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps two digits per byte, and a negative byte such as -1 is printed as ff,
                // not ffffffff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
