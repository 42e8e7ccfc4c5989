/*
 * Encrypts and decrypts text under a key text. The key is hashed into the cipher key, each
 * encryption draws a fresh 16-byte IV and stores it before the cipher bytes, and the whole is
 * Base64 without line breaks. Decryption reads the IV back from the front. The two-argument forms
 * take the key first, while the three-argument forms take the text first, so callers must match
 * the order of the form they use.
 */
package com.bratetra.udid.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with the key taken from the SHA-256 of a key text. A cipher text is Base64 of a random IV
 * and the encrypted bytes. Failures give null. Two forms: (key, text) and (text, key, algorithm),
 * where an empty algorithm means AES.
 */
public class CipherUtils {
    public static String encrypt(String key, String data) {
        return encrypt(data, key, "AES");
    }

    public static String decrypt(String key, String src) {
        return decrypt(src, key, "AES");
    }

    public static String encrypt(String data, String key, String algorithm) {
        try {
            // A new IV on each call makes the same text and key give a different output every
            // time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, algorithm, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String src, String key, String algorithm) {
        try {
            byte[] in = Base64.decode(src, Base64.NO_WRAP);
            // Input of 16 bytes or fewer has no cipher block after the IV, so it returns null
            // before any decryption is tried.
            if (in.length <= 16) {
                return null;
            }
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            // A wrong key usually fails the padding check and throws, which the catch turns into
            // null.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, algorithm, iv).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String algorithm, byte[] iv) throws Exception {
        String alg = algorithm == null || algorithm.isEmpty() ? "AES" : algorithm;
        // A null key is hashed as empty text, so null and "" give the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(alg + "/CBC/PKCS5Padding");
        // Only the first 16 of the 32 digest bytes are used, which makes a 128-bit key.
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, alg), new IvParameterSpec(iv));
        return cipher;
    }
}
