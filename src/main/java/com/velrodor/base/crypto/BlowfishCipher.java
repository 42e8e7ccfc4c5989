package com.velrodor.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Blowfish (ECB, PKCS5) of strings with a string key; the cipher text travels as Base64. */
public final class BlowfishCipher {

    /** The key of the user server's answers that carry no user key (bind phone, SMS code). */
    private static final String DEFAULT_KEY = "velrodor";

    private BlowfishCipher() {
    }

    public static String encrypt(String text, String key) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decrypt(String base64, String key) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    public static String decryptWithDefaultKey(String base64) {
        return decrypt(base64, DEFAULT_KEY);
    }

    private static byte[] run(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
