/*
 * Answers small questions about the device and the app for the wallet code. getIntent turns a
 * stored string into an Intent, and checkAppInstalledByIntent asks the package manager whether any
 * activity accepts it. The other getters read identifiers, build strings, the app's version and
 * resources. The identifier and version getters swallow failures and return an empty string, while
 * getIconResIdByName assumes mContext is already set.
 */
package com.meizu.flyme.wallet.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Device and app facts shared by the wallet code. The application sets {@link #mContext} once at
 * its start; every method reads that context.
 */
public class CommonSysUtils {

    public static Context mContext;


    /**
     * Builds an Intent from its JSON form: {"action", "data", "type", "package", "class", "flags",
     * "categories": [..], "extras": {..}}. A string that is not a JSON object is taken as an intent
     * URI ("intent:..." or a plain URI, viewed). Empty or unreadable input gives null.
     */
    public static Intent getIntent(String intentStr) {
        if (TextUtils.isEmpty(intentStr)) {
            return null;
        }
        String trimmed = intentStr.trim();
        // Anything that does not open with a brace after trimming is read as a URI rather than as
        // JSON.
        if (!trimmed.startsWith("{")) {
            try {
                if (trimmed.startsWith("intent:") || trimmed.startsWith("#Intent")) {
                    return Intent.parseUri(trimmed, Intent.URI_INTENT_SCHEME);
                }
                // A plain URI becomes an ACTION_VIEW intent for whatever app handles its scheme.
                return new Intent(Intent.ACTION_VIEW, Uri.parse(trimmed));
            } catch (Exception e) {
                LogUtils.e(e);
                return null;
            }
        }
        try {
            JSONObject json = new JSONObject(trimmed);
            Intent intent = new Intent();
            String action = json.optString("action");
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            // The "uri" key is read only when "data" is absent.
            String data = json.optString("data", json.optString("uri"));
            String type = json.optString("type");
            // Both are set in one call because setData clears a type already set and setType
            // clears the data.
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(type)) {
                intent.setDataAndType(Uri.parse(data), type);
            } else if (!TextUtils.isEmpty(data)) {
                intent.setData(Uri.parse(data));
            } else if (!TextUtils.isEmpty(type)) {
                intent.setType(type);
            }
            String pkg = json.optString("package");
            String cls = json.optString("class", json.optString("className"));
            // Package and class together name one component; a package alone only limits
            // resolution to that app.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)) {
                intent.setComponent(new ComponentName(pkg, cls));
            } else if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            if (json.has("flags")) {
                // A non-numeric flags value reads as 0, which adds no flag.
                intent.addFlags(json.optInt("flags"));
            }
            if (json.optJSONArray("categories") != null) {
                for (int i = 0; i < json.optJSONArray("categories").length(); i++) {
                    intent.addCategory(json.optJSONArray("categories").optString(i));
                }
            }
            JSONObject extras = json.optJSONObject("extras");
            if (extras != null) {
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = extras.opt(key);
                    // Extra types follow what the JSON parser produced: 5 gives an int extra, a
                    // number too large for int gives a long, and 5.0 gives a double. Nested
                    // objects or arrays are stored as their JSON text, and JSON null is skipped.
                    if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, (Double) value);
                    } else if (value != null && value != JSONObject.NULL) {
                        intent.putExtra(key, value.toString());
                    }
                }
            }
            return intent;
        } catch (JSONException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static boolean checkAppInstalledByIntent(Intent intent) {
        // True only when at least one activity resolves the intent; a null intent or an unset
        // context gives false.
        return intent != null && mContext != null
                && !mContext.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI() {
        // Every failure, such as a missing phone permission or no telephony service, yields an
        // empty string.
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceSerialNumber() {
        try {
            // From Android O the serial is read through Build.getSerial; if that call throws, the
            // older Build.SERIAL field is returned instead.
            String sn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return sn == null ? "" : sn;
        } catch (Exception e) {
            return Build.SERIAL == null ? "" : Build.SERIAL;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The system build name (the vendor OS version on its phones). */
    public static String getFlymeVersionName() {
        return Build.DISPLAY;
    }

    public static String getWalletVersionName() {
        try {
            // Reads this app's own package entry; an unset context or a failed lookup gives an
            // empty string.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMac() {
        return NetUtils.getMACAddress(mContext);
    }

    public static boolean hasNfc() {
        return SysUtils.hasNfc();
    }

    /** Whether the phone has a step counter sensor. */
    public static boolean isSensorOpen(Context context) {
        // Uses the context passed in, not mContext; returns false when the sensor service is
        // absent.
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    public static int getIconResIdByName(String name) {
        // Returns 0 when no drawable has that name; mContext must be set, or this throws.
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static String getStringResByName(String keyName) {
        return SysUtils.getStringResByName(keyName);
    }
}
