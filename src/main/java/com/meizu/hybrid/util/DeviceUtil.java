/*
 * Reads device, build, SIM, network and location facts and returns each as a string. getCommonInfo
 * is the entry point for callers holding a key: it compares the key with the KEY_ constants and
 * calls the one matching getter, and each getter can also be called directly. Build values are
 * cached in static fields on first read, while telephony, wifi, package and location values are
 * fetched again on every call. getWifiMacAddress and getPhoneNumber check the context for null,
 * getAppVersionName catches the failure, and the SIM getters call it directly.
 */
package com.meizu.hybrid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.common.phone.PhoneUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * 设备信息中字段key
     */
    private static final String KEY_IMEI = "imei";
    private static final String KEY_SN = "sn";
    private static final String KEY_PRODUCT_BRAND = "productBrand";
    private static final String KEY_PRODUCT_MODEL = "productModel";
    private static final String KEY_FLYME_VERSION = "flymeVersion";
    private static final String KEY_APP_VERSION = "app_v";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_DEVICE_PHONE_OPERATOR = "device_phone_operator";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LOCATION_ABLE = "location_able";
    private static final String KEY_MAC = "mac";

    /**
     * matches() needs the whole string to fit, so this accepts exactly eleven digits beginning
     * with 1; a leading plus sign, spaces or dashes all fail.
     */
    private static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^1[0-9]{10}$");

    /**
     * 返回一些通用字段
     */
    public static String getCommonInfo(Context context, String key) {
        // Stays null when the key matches no constant; equals is called on the constant, so a null
        // key simply falls through to a null result.
        String common = null;
        if (KEY_IMEI.equals(key)) {
            // IMEI and SN come from PhoneUtils; every other key is answered by a getter of this
            // class.
            common = PhoneUtils.getPhoneImei(context);
        } else if (KEY_SN.equals(key)) {
            common = PhoneUtils.getPhoneSn(context);
        } else if (KEY_PRODUCT_BRAND.equals(key)) {
            common = getBrand();
        } else if (KEY_PRODUCT_MODEL.equals(key)) {
            common = getModel();
        } else if (KEY_FLYME_VERSION.equals(key)) {
            common = getFlymeVersion();
        } else if (KEY_APP_VERSION.equals(key)) {
            common = getAppVersionName(context);
        } else if (KEY_IMSI.equals(key)) {
            common = getDeviceIMSI(context);
        } else if (KEY_DEVICE_PHONE_OPERATOR.equals(key)) {
            common = getSimOpCode(context);
        } else if (KEY_LOCATION.equals(key)) {
            // This key blocks as described on getLocationInfo, unlike the plain Build reads.
            common = getLocationInfo(context);
        } else if (KEY_LOCATION_ABLE.equals(key)) {
            common = isLocationAble(context);
        } else if (KEY_MAC.equals(key)) {
            common = getWifiMacAddress(context);
        }
        return common;
    }

    /**
     * Returned whenever the context, WifiManager or connection info is missing.
     */
    private static final String SECURITY_NULL_OPERATOR = "02:00:00:00:00:00";

    public static String getWifiMacAddress(Context context) {
        // Each failure branch leaves this default in place; only a non-null WifiInfo replaces it,
        // with whatever getMacAddress returns.
        String macAddress = SECURITY_NULL_OPERATOR;
        boolean failed = false;
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                    macAddress = wifiInfo.getMacAddress();
                else {
                    Log.e(TAG, "getWifiMacAddress **** wifi-info is null");
                    failed = true;
                }
            } else {
                Log.e(TAG, "getWifiMacAddress **** wifi-manger is null");
                failed = true;
            }
        } else {
            Log.e(TAG, "getWifiMacAddress **** context is null");
            failed = true;
        }
        // failed only decides whether to log; the return value is not affected.
        if (failed) {
            // Logs the value actually returned, which is the default on every failure path.
            Log.d(TAG, "getWifiMacAddress failed, return default mac: " + macAddress);
        }
        return macAddress;
    }

    /**
     * Returns "" for a null context. Otherwise the line-1 number goes through the same
     * normalization as any other number.
     */
    public static String getPhoneNumber(Context context) {
        String line1Number = "";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null from getLine1Number needs no check here, because the normalizer returns ""
            // for null.
            line1Number = telephonyManager.getLine1Number();
        }
        return checkAndNormalizePhoneNum(context, line1Number);
    }

    /**
     * Strips every "+86" occurrence, then accepts only 11 digits starting with 1. For example,
     * "+8610000000000" becomes "10000000000". Anything else, including null, yields "". context is
     * not read.
     */
    public static String checkAndNormalizePhoneNum(Context context, String number) {
        // Every occurrence is removed, not only a leading one; a number that was just "+86"
        // becomes empty and returns "" below.
        if (number != null && number.contains("+86")) {
            number = number.replace("+86", "");
        }
        if (TextUtils.isEmpty(number)) {
            return "";
        }


        // Anything but bare digits fails, e.g. "100 0000 0000" yields "" and a warning that shows
        // the rejected text.
        if (PHONE_NUMBER_PATTERN.matcher(number).matches()) { // 是正常手机号
            return number;
        } else {
            Log.w(TAG, "Invalidate local phone number:" + number);
            return "";
        }
    }

    /**
     * Lazy caches for Build fields: each is filled on its getter's first call and then returned as
     * is.
     */
    private static String sPhoneModel;

    /**
     * Build fields do not change at runtime, so a race on this lazy cache just stores the same
     * value twice.
     */
    public static String getModel() {
        if (sPhoneModel == null)
            sPhoneModel = android.os.Build.MODEL;
        return sPhoneModel;
    }

    private static String sPhoneBrand;

    public static String getBrand() {
        if (sPhoneBrand == null)
            sPhoneBrand = android.os.Build.BRAND;
        return sPhoneBrand;
    }


    private static String sFlymeVersion;

    /**
     * Same lazy cache as the model, holding Build.DISPLAY, the build's display string.
     */
    public static String getFlymeVersion() {
        if (sFlymeVersion == null)
            sFlymeVersion = android.os.Build.DISPLAY;
        return sFlymeVersion;
    }

    /**
     * Any failure returns null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // A null context throws inside the try and, like a missing package, ends as a null
            // result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getDeviceIMSI(Context ctx) {
        // ctx is used without a null check, so callers must pass a non-null context.
        TelephonyManager telephonyManager = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        // Returns "" when no subscriber id is available.
        return telephonyManager.getSubscriberId() != null ? telephonyManager.getSubscriberId() : "";
    }

    public static String getSimOpCode(final Context ctx) {
        TelephonyManager telephonyManager = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        // The state is read first so getSimOperator is only asked about a ready card; absent,
        // locked or loading cards give null.
        int simState = telephonyManager.getSimState();
        String simOpcode = null;
        // Returns null unless the SIM is ready.
        if (simState == TelephonyManager.SIM_STATE_READY) {
            simOpcode = telephonyManager.getSimOperator();
        }
        return simOpcode;
    }

    /**
     * Blocks up to the 10 s wait in LocationUtil.getLocationSync and may switch system location
     * settings. Coordinates are stored as strings; returns null when there is no fix.
     */
    public static String getLocationInfo(Context context) {
        LocationUtil locationUtil = new LocationUtil(context);
        LocationUtil.LocationInfo info = locationUtil.getLocationSync();
        if (info != null) {
            JSONObject locationJson = null;
            try {
                // The result looks like {"longitude":"1.5","latitude":"2.5"}: String.valueOf turns
                // each double into text before it is stored.
                locationJson = new JSONObject();
                locationJson.put("longitude", String.valueOf(info.mLongitude));
                locationJson.put("latitude", String.valueOf(info.mLatitude));
                return locationJson.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns "true" or "false" as text. isOpenGPS also calls enableLocationService.
     */
    public static String isLocationAble(Context context) {
        LocationUtil locationUtil = new LocationUtil(context);
        return String.valueOf(locationUtil.isLocationAble());
    }
}
