package com.meizu.syncsdk.util;

import android.util.Base64;

/**
 * Base64 text of binary payloads, on one line.
 */
public class Base64Coder {

    public static String encodeString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
