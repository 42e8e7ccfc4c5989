/*
 * Collects values that describe the device and hands each one to its holder under a short key. The
 * holder supplies the context and receives the values in a fixed order: aid, model, brand, osv,
 * appv. The method then rebuilds the shared LIABILITY list of risk flags.
 */
package com.dalnevel.android.tracking.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.dalnevel.json.JSONArray;

import java.io.File;

/**
 * Gathers the device values that go with each event (aid: Android id, model, brand, osv, appv) and
 * the risk flags of the device (LIABILITY: "debuggable", "emulator", "root").
 */
public class InfoCollector {
    /**
     * This one static array is shared by all instances; each startCollect empties and refills it,
     * so it holds the flags of the latest run.
     */
    public static final JSONArray LIABILITY = new JSONArray();

    private final IfInfoHolder holder;

    InfoCollector(IfInfoHolder holder) {
        this.holder = holder;
    }

    void startCollect() {
        Context context = holder.getContext();
        holder.collectorCallBack("aid", new InfoElement(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        holder.collectorCallBack("model", new InfoElement(Build.MODEL));
        holder.collectorCallBack("brand", new InfoElement(Build.BRAND));
        holder.collectorCallBack("osv", new InfoElement(Build.VERSION.RELEASE));
        String appVersion = null;
        try {
            // If the package lookup fails, appv is still passed on, with a null value that its
            // InfoElement reports as invalid.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        holder.collectorCallBack("appv", new InfoElement(appVersion));
        // Clearing and refilling happen under the array's own lock, so code that also locks on it
        // never sees a half-built list.
        synchronized (LIABILITY) {
            // Removing index 0 until the array is empty clears it in place, so any code holding
            // this same object sees the new flags.
            while (LIABILITY.length() > 0) {
                LIABILITY.remove(0);
            }
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                LIABILITY.put("debuggable");
            }
            if (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic")) {
                LIABILITY.put("emulator");
            }
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                LIABILITY.put("root");
            }
        }
    }
}
