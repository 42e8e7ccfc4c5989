/*
 * Wraps android.util.Base64, passing NO_WRAP in both directions so encoded strings contain no
 * newline.
 */
package com.meizu.flyme.wallet.security;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Coder {

    public static String encode2String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
