/*
 * Symmetric AES helper. encode turns UTF-8 text into Base64 ciphertext without line breaks, and
 * decode reverses it. Both derive the key through keyBytes, so a value decodes only with the same
 * key string it was encoded with. Any failure in either direction returns an empty string instead
 * of throwing.
 */
package com.meizu.flyme.wallet.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 of request parameters, Base64 (no wrap). A key that is not 16, 24 or 32 bytes long
 * is first turned into 16 bytes by MD5.
 */
public class Aes {

    public static String encode(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception, including a null content or key, ends here.
            return "";
        }
    }

    public static String decode(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] keyBytes(String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // 16, 24 and 32 bytes are the AES-128, -192 and -256 key sizes, so such keys are used as
        // given. The length counts UTF-8 bytes, not characters.
        if (raw.length == 16 || raw.length == 24 || raw.length == 32) {
            return raw;
        }
        // MD5 yields 16 bytes, so the copy keeps that length. For example, a 10-byte key becomes a
        // 16-byte AES-128 key.
        return Arrays.copyOf(MessageDigest.getInstance("MD5").digest(raw), 16);
    }
}
