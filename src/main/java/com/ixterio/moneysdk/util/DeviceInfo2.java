/*
 * Builds a JSON string that describes the device and app: model, platform, OS release, device ID,
 * locale, and a fixed product name, version and channel. The string is cached for the life of the
 * process.
 */
package com.ixterio.moneysdk.util;

import android.os.Build;

import java.util.Locale;

import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;

import org.json.JSONObject;

public class DeviceInfo2 {
    /**
     * Null until the first successful build; volatile so other threads see the finished string.
     * Concurrent first calls may each build it, and the last write wins.
     */
    private static volatile String cachedDeviceInfo = null;

    /**
     * 设备相关信息, JSON对象字符串
     * model: 设备型号
     * platform: Android
     * os_version: Android系统版本
     * device_id: 设备标识
     * locale: 设备的地区
     * product_version: 产品版本
     * product_name:  产品名称
     * channel: 渠道
     */
    public static String getDeviceInfo() {
        if (null == cachedDeviceInfo) {
            try {
                JSONObject deviceJsonObj = new JSONObject();
                // The model is stripped to printable ASCII by StringUtil2.removeControlChars.
                deviceJsonObj.put("model", StringUtil2.removeControlChars(Build.MODEL));
                deviceJsonObj.put("platform", "Android");
                deviceJsonObj.put("os_version", Build.VERSION.RELEASE);
                deviceJsonObj.put("device_id", DeviceIdUtil.getDeviceId2());
                // The locale is captured only once, so later locale changes do not show in the
                // cached string.
                deviceJsonObj.put("locale", Locale.getDefault().toString());
                deviceJsonObj.put("product_name", "Money for Examplewallet");
                deviceJsonObj.put("product_version", "12.23.0.0");
                deviceJsonObj.put("channel", "examplewallet");

                cachedDeviceInfo = deviceJsonObj.toString();
            } catch (Exception e) {
                // On failure cachedDeviceInfo stays null, so this call returns null and the next
                // call tries again.
                ErrorLogger.logError("getDeviceInfo", e);
            }
        }

        return cachedDeviceInfo;
    }
}
