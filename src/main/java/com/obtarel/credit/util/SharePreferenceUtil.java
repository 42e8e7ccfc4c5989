package com.obtarel.credit.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class SharePreferenceUtil {
    private static SharePreferenceUtil instance;

    public static synchronized SharePreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    /** Whether the app may write to storage (the image cache goes to disk only then). */
    public boolean hasStoragerPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
