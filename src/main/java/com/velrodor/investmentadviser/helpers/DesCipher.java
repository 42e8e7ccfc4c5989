/*
 * Encrypts strings with DES in CBC mode and PKCS5 padding and returns the ciphertext as Base64
 * through Base64Codec. A key must be set through the String constructor or initKey before
 * encryptString is called, since the no-argument constructor leaves key null. Every failure is
 * rethrown as a RuntimeException.
 */
package com.velrodor.investmentadviser.helpers;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密工具
 */

public class DesCipher {
    private static byte[] iv = {};

    Key key; // DES密钥

    public DesCipher() {
    }

    public DesCipher(String newKey) {
        initKey(newKey);
    }

    public void initKey(String keyString) {
        try {
            SecretKeyFactory skdp = SecretKeyFactory.getInstance("DES");
            // getBytes uses the platform default charset; DESKeySpec takes the first 8 bytes and
            // rejects a key shorter than 8 bytes.
            DESKeySpec dks = new DESKeySpec(keyString.getBytes());
            skdp.generateSecret(dks);
            this.key = skdp.generateSecret(dks);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    public String encryptString(String inputString) {
        try {
            // The input is also encoded with the default charset, so the same string can encrypt
            // differently on platforms whose default charsets differ.
            return Base64Codec.encode(encryptBytes(inputString.getBytes()));
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    private byte[] encryptBytes(byte[] inputBytes) {
        try {
            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            return cipher.doFinal(inputBytes);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }
}
