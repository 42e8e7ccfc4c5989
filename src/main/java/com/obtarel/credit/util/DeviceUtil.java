package com.obtarel.credit.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    /** The Android id, "" when there is none. */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
