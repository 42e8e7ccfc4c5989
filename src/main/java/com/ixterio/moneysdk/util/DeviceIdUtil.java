/*
 * Produces a stable device identifier. getDeviceId2 returns the udid cached in UserDataStore, and
 * only when that is empty does it build one and store it. buildDeviceId tries sources in order:
 * IMEI, Android ID, Wi-Fi MAC address, then a random UUID from IdentifierUtil. It prefixes the
 * value with the name of its source. Each getter returns "" instead of null when the context is
 * missing, the lookup throws, or the value is one of a few fixed placeholder values.
 */
package com.ixterio.moneysdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;

public class DeviceIdUtil {
    /**
     * 获取设备ID, 没有缓存时生成并缓存.
     *
     * @return 设备ID. 格式: deviceId-&lt;IMEI&gt;, androidId-&lt;AndroidId&gt;, macAddress-&lt;MacAddress&gt;, customUuid-&lt;UUID&gt;
     */
    public static String getDeviceId2() {
        // The cached value wins, so the source chosen on the first call stays fixed until the
        // stored udid is cleared; a random UUID fallback therefore persists across calls.
        String udid = UserDataStore.INSTANCE.getUdid2();
        if (TextUtils.isEmpty(udid)) {
            udid = buildDeviceId();
            UserDataStore.INSTANCE.setUdid(udid);
        }
        return udid;
    }

    /**
     * 获取IMEI
     *
     * @param context 见 {@link Context}
     * @return IMEI, 无效时返回""
     */
    private static String getImei(Context context) {
        String devId = "";
        try {
            if (null != context) {
                // Any failure here, such as a SecurityException from getDeviceId or a null
                // TelephonyManager, lands in the catch and leaves devId as "".
                TelephonyManager telMnr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                devId = telMnr.getDeviceId();
            }
            if (!TextUtils.isEmpty(devId)) {
                if ("000000000000000".equals(devId)) { // 全零IMEI视为无效
                    devId = "";
                }
            }
        } catch (Exception e) {
            ErrorLogger.logWarning("DeviceInfoUtil", e);
        }

        // getDeviceId may return null, so null is mapped to "".
        return (null != devId) ? devId : "";
    }

    /**
     * 生成设备ID
     *
     * @return 带前缀的设备标识
     */
    private static String buildDeviceId() {
        // 如果取到imei就用imei，如果取不到或者是模拟器，就用AndroidId，如果AndroidId也不可用那就用mac，都不可用时用随机UUID
        String devId = "";
        String prefix = "";
        Context context = MoneySDK.sApplication;
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei) && !"000000000000000".equals(imei)) { // 全零IMEI视为无效
            prefix = "deviceId-";
            devId = imei;
        } else {
            String androidId = getAndroidId(context);
            // getAndroidId already blanks this value on an exact match; this repeats the check
            // ignoring case, so upper-case forms are dropped too.
            if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c".equalsIgnoreCase(androidId)) {
                androidId = "";
            }

            // The MAC address is consulted only when the Android ID is empty; if the MAC is also
            // empty, prefix and devId stay "" and the UUID step below takes over.
            if (TextUtils.isEmpty(androidId)) {
                String macAddress = getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    prefix = "macAddress-";
                    devId = macAddress;
                }
            } else {
                prefix = "androidId-";
                devId = androidId;
            }
        }

        // Example: with no IMEI and Android ID "abc123" the result is "androidId-abc123"; with
        // nothing usable it is "customUuid-" followed by a UUID such as
        // 18b3a613-686e-4e68-b556-df4ed5e9ff0d.
        if (TextUtils.isEmpty(devId)) {
            prefix = "customUuid-";
            devId = IdentifierUtil.randomUuid();
        }

        return TextUtils.isEmpty(devId) ? "" : prefix + devId;
    }

    /**
     * 获取MacAddress
     *
     * @param context 见 {@link Context}
     * @return MacAddress, 无效时返回""
     */
    private static String getMacAddress2(Context context) {
        String androidId = "";

        if (null != context) {
            try {
                // A null service or connection info throws inside the try; the exception is logged
                // and the value stays "".
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                androidId = wifiInfo.getMacAddress();
            } catch (Exception e) {
                ErrorLogger.logWarning("DeviceInfoUtil", e);
            }
        }

        if (!TextUtils.isEmpty(androidId)) {
            // Two fixed placeholder addresses are treated as unusable and blanked, which sends
            // buildDeviceId on to the UUID fallback.
            if ("00:00:00:00:00:00".equals(androidId)) {
                androidId = "";
            } else if ("02:00:00:00:00:00".equals(androidId)) {
                androidId = "";
            }
        }

        return (null != androidId) ? androidId : "";
    }

    /**
     * 获取AndroidId
     *
     * @param context 见 {@link Context}
     * @return AndroidId, 无效时返回""
     */
    private static String getAndroidId(Context context) {
        String androidId = "";

        if (null != context) {
            try {
                // Settings.Secure.getString returns null when the setting is absent; the final
                // return maps that to "".
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                ErrorLogger.logWarning("DeviceInfoUtil", e);
            }
        }

        if (!TextUtils.isEmpty(androidId)) {
            if ("9774d56d682e549c".equals(androidId)) { // It's possible an emulator.
                androidId = "";
            }
        }

        return (null != androidId) ? androidId : "";
    }
}
