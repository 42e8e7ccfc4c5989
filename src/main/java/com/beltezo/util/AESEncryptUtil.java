/*
 * Each call reads the key text again and draws a new random 16-byte IV, so the same text encrypts
 * differently each time. A missing host context, package, meta-data bundle or key, or an empty key
 * text, ends in a GeneralSecurityException from readKey.
 */
package com.beltezo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.beltezo.encrypt.EncryptProxy;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC of a text with the key of the given index. The keys are the app's manifest meta-data
 * "com.beltezo.AES_KEY_index" (read through the EncryptProxy host's context); the result is
 * Base64 of a random IV followed by the cipher text.
 */
public class AESEncryptUtil {
    public static String encryptStrByAES(String text, int keyIndex) throws Exception {
        // Hashing with SHA-256 turns key text of any length into a 32-byte digest.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(readKey(keyIndex).getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only bytes 0 to 15 of the digest are used, so the cipher is AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding adds 1 to 16 bytes: a 20-byte text gives 32 cipher bytes, 48 bytes with
        // the IV, and 64 Base64 characters.
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String readKey(int keyIndex) throws GeneralSecurityException {
        Context context = EncryptProxy.getInstance().getContext();
        String key = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getString gives null for an absent entry or for a value that is not a
                // string.
                key = info.metaData == null ? null : info.metaData.getString("com.beltezo.AES_KEY_" + keyIndex);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (key == null || key.isEmpty()) {
            throw new GeneralSecurityException("no AES key " + keyIndex);
        }
        return key;
    }
}
