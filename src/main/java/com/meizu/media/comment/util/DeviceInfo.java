/*
 * Gathers device identifiers, model, OS release and network type, and getCommonParameterJson packs
 * them into one JSON string of common request parameters.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

/** Device values the comment server and pages get: ids, model, system and network. */
public class DeviceInfo {

    /**
     * Reads the secure ANDROID_ID setting; a null context gives null.
     */
    public static String getIMEI(Context context) {
        if (context == null) return null;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSN(Context context) {
        return Build.SERIAL;
    }

    public static String getCommonParameterJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so with a null context the JSON has no
            // imei entry; a failure partway keeps the keys already put.
            json.put("imei", getIMEI(context));
            json.put("sn", getSN(context));
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("net", NetworkStatusUtils.getNetworkType(context));
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
