// Stand-in for the vendor's device-info helper (com.meizu.cloud.common.phone), which no registry
// serves: reads what Android gives without the vendor's privileged calls.
package com.meizu.cloud.common.phone;

import android.content.Context;
import android.os.Build;

public class PhoneUtils {

    /** The IMEI needs a privileged permission this app lacks; the Android id stands for it. */
    public static String getPhoneImei(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneSn() {
        return Build.SERIAL;
    }

    public static String getPhoneSn(Context context) {
        return getPhoneSn();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
