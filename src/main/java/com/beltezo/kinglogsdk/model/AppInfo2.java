/*
 * Holds the app and device details that go into the env section of every event. They are read
 * once, on the first getInstance call, from the KingLog instance, package metadata and Build.
 * KingLog must therefore already hold its Context and settings by then, and later changes are not
 * picked up. toJson copies the fields into a fresh JSON object on each call.
 */
package com.beltezo.kinglogsdk.model;

import android.content.Context;
import android.os.Build;

import com.beltezo.kinglogsdk.KingLog;
import com.beltezo.kinglogsdk.util.DeviceUtils;

import org.json.JSONObject;

/**
 * 应用信息
 */
public class AppInfo2 {
    private static AppInfo2 instance;

    private String platform;
    private String productName;
    private String packageName;
    private String channel; // 渠道
    private String productVersion; // 产品版本
    private String versionCode; // 应用版本
    private String imei;
    private String locale;
    private String model;
    private String systemVersion; // 系统版本


    private AppInfo2() {
        Context appContext = KingLog.getInstance().getContext();
        platform = "Android";
        productName = KingLog.getInstance().getUserId();
        packageName = DeviceUtils.getPackageName(appContext);
        channel = KingLog.getInstance().getChannel();
        productVersion = DeviceUtils.getVersionName(appContext);
        // getVersionCode returns an Integer that is null if the package is not found.
        // Concatenation then stores the text "null".
        versionCode = DeviceUtils.getVersionCode(appContext) + "";
        imei = DeviceUtils.getImei(appContext);
        locale = DeviceUtils.getLanguage2(appContext);
        model = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
    }

    public synchronized static AppInfo2 getInstance() {
        if (instance == null) {
            instance = new AppInfo2();
        }
        return instance;
    }

    public JSONObject toJson() {
        JSONObject envData = new JSONObject();
        // Android's JSONObject.put removes the key for a null value, so absent details are left
        // out rather than written as null.
        try {
            envData.put("platform", platform);
            envData.put("productName", productName);
            envData.put("packageName", packageName);
            envData.put("channel", channel);
            envData.put("productVersion", productVersion);
            envData.put("versionCode", versionCode);
            envData.put("imei", imei);
            envData.put("locale", locale);
            envData.put("model", model);
            envData.put("systemVersion", systemVersion);
        } catch (Exception ignore) {
        }
        return envData;
    }
}
