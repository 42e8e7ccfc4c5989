/*
 * Turns a string key into a DES key once, at construction, and uses it to encrypt UTF-8 text into
 * Base64 cipher text and to decrypt that text back.
 */
package com.velrodor.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5) of strings with a string key; the cipher text travels as Base64. */
public final class DesCipher {

    private final javax.crypto.SecretKey key;

    /**
     * DESKeySpec reads only the first 8 bytes of the UTF-8 key. A shorter key fails here, and two
     * longer keys that share their first 8 bytes give the same key.
     */
    public DesCipher(String key) {
        try {
            this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("bad DES key", e);
        }
    }

    public String encrypt(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String base64) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            // A new Cipher per call means no cipher state is shared between calls. A wrong key or
            // corrupt input fails in doFinal and surfaces as IllegalStateException.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
