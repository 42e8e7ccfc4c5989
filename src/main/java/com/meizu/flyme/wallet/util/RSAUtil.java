/*
 * Encrypts or decrypts byte arrays with RSA under PKCS#1 v1.5 padding, using a public or a private
 * key for either direction. The four public methods decode the Base64 key text into a key object
 * and pass it, with the mode, to run. run cuts the data into blocks the key can take and joins the
 * results. Nothing is kept between calls.
 */
package com.meizu.flyme.wallet.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 padding) with Base64 DER keys, in blocks so data longer than one block works.
 */
public class RSAUtil {

    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, publicKey(publicKey));
    }

    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, publicKey(publicKey));
    }

    public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, privateKey(privateKey));
    }

    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, privateKey(privateKey));
    }

    private static Key publicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    private static Key privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    private static byte[] run(int mode, byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, key);
        // Key size in bytes, rounded up: a 2048-bit modulus gives (2048 + 7) / 8 = 256.
        int modulusBytes = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
        // PKCS#1 padding uses 11 bytes of each encrypted block. So 500 bytes under a 256-byte key
        // go in as blocks of 245, 245 and 10 and come out as 768 bytes. Decryption then reads
        // whole 256-byte blocks.
        int block = mode == Cipher.ENCRYPT_MODE ? modulusBytes - 11 : modulusBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
