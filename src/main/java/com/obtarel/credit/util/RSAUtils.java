package com.obtarel.credit.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the credit screens send in confidence (ID number, name, password) with the credit server's
 * public RSA key, which the manifest meta-data {@code com.obtarel.credit.RSA_PUBLIC_KEY} gives (Base64 X.509).
 */
public class RSAUtils {
    public static final String KEY_META = "com.obtarel.credit.RSA_PUBLIC_KEY";

    /** @param urlSafe Base64 in the URL-safe alphabet when true */
    public static String encrypt(String text, boolean urlSafe, Context context) throws Exception {
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String key = meta == null ? null : meta.getString(KEY_META);
        if (key == null) {
            throw new IllegalStateException("no RSA key of the credit server (" + KEY_META + ")");
        }
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(sealed, (urlSafe ? Base64.URL_SAFE : Base64.DEFAULT) | Base64.NO_WRAP);
    }
}
