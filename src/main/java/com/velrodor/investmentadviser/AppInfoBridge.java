/*
 * Answers JavaScript bridge calls about the host app: its version name, package name and
 * application label. execute matches the method name, wraps the answer as {"ret": value} and hands
 * it to the callback, and the static helpers read the data through the PackageManager.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web JavaScript Bridge-应用相关
 */
public class AppInfoBridge extends HybridJsHandler {

    /**
     * Holds the callback of the latest execute call; each call overwrites it.
     */
    private HybridCallback callback;

    /**
     * Returns true after delivering the result when the method is one of the three handled here;
     * any other name returns false and the callback is not called.
     */
    @Override
    public boolean execute(String method, JSONObject param, HybridCallback hybridCallback) throws JSONException {
        this.callback = hybridCallback;
        // 获取版本
        if (TextUtils.equals(method, "getVersion")) {
            JSONObject json = new JSONObject();
            String version = getVersionName(getContext());
            json.put("ret", version);
            this.callback.onResult(json);
            return true;
            // 获取PackageId
        } else if (TextUtils.equals(method, "getPackageID")) {
            JSONObject json = new JSONObject();
            String packName = getContext().getPackageName();
            json.put("ret", packName);
            this.callback.onResult(json);
            return true;
        } else if (TextUtils.equals(method, "getName")) {
            JSONObject json = new JSONObject();
            String appName = getAppName();
            json.put("ret", appName);
            this.callback.onResult(json);
            return true;
        }
        return false;
    }

    /**
     * Looks up this app's own ApplicationInfo by package name with no extra flags, then returns
     * its label cast to String.
     */
    private String getAppName() {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = getContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    public static String getVersionName(Context context) {
        return getPackageInfo2(context).versionName;
    }

    /**
     * Returns the PackageInfo of the running package, or null when the lookup throws; the
     * exception is only printed.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

}
