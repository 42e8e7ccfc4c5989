/*
 * Static helpers that read device, system and package facts for the rest of the SDK, and many of
 * them return a fallback ("", 0, false, true or null) when a lookup throws. Most methods are
 * independent one-shot queries through PackageManager, TelephonyManager, system properties or
 * Build fields. Screen size is shared mutable state: initScreen fills sScreenWidth and
 * sScreenHeight, and the getters and getScreen only return what it stored, so it must run first.
 * The two OS-release checks cache their answers in Boolean fields on first success, and
 * hideNavigationBar acts only when either check is true.
 */
package sdk.meizu.traffic.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.meizu.cloud.common.phone.PhoneUtils;
import com.meizu.common.util.CommonUtils;

import java.util.Locale;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Stays -1 until initScreen runs, so reading before then gives -1 and getScreen yields
     * "-1x-1".
     */
    public static int sScreenWidth = -1;
    public static int sScreenHeight = -1;
    /**
     * A null value means not yet computed; once a check succeeds, its result is reused for the
     * rest of the process.
     */
    private static Boolean isFlymeOS3;
    private static Boolean isFlymeOS4;

    private static final String IS_FLYME_OS_3_MATCH = ".*Flyme_OS_3.*";
    private static final String IS_FLYME_OS_4_MATCH = ".*Flyme_OS_4.*";

    public DeviceInfo() {
    }

    /**
     * Maps a null serial to an empty string so callers can compare or concatenate without null
     * checks.
     */
    public static String getPhoneSN(Context context) {
        String sn = PhoneUtils.getPhoneSn(context);
        return sn == null ? "" : sn;
    }

    public static String getPhoneIMEI(Context context) {
        String value = PhoneUtils.getPhoneImei(context);
        return value == null ? "" : value;
    }

    public static boolean isSdcardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Prefers the ro.build.mask.id property and falls back to Build.DISPLAY only when the read
     * returns null or throws; an empty property value is returned as is.
     */
    public static String getSystemVersionString(Context context) {
        try {
            String maskId = SystemProperties.get(context, "ro.build.mask.id");
            if(maskId != null) {
                return maskId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Build.DISPLAY;
    }

    public static String getFlymeOsVersion() {
        return Build.DISPLAY;
    }

    /**
     * Enabled-setting values 2 and 3 count as disabled and any other value as enabled; any
     * exception from the lookup returns true, so an unknown package is treated like a disabled
     * one.
     */
    public static final boolean isPackageDisabled(Context context, String packageName) {
        try {
            int enabledSetting = context.getPackageManager().getApplicationEnabledSetting(packageName);
            return enabledSetting == 2 || enabledSetting == 3;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static String getModel() {
        return PhoneUtils.getPhoneModel();
    }

    /**
     * Queries with flags 0 and returns "" when the package lookup throws, so an empty string means
     * the version is unknown.
     */
    public static final String getAppVersionString(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns 0 on any lookup failure, so 0 doubles as the unknown value.
     */
    public static final int getAppVersionCode(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            return packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the raw default SIM state, or 0 if getting the service or the state throws;
     * getPhoneIMSI compares this result against 5.
     */
    public static int getSimState(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            Log.d(TAG , "[getSimState] simState = " + simState);
            return simState;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getPhoneIMSI(Context context) {
        String value;
        // The subscriber ID is read only when the state is 5; any other state, including the 0
        // fallback, yields "".
        if(getSimState(context) == 5) {
            TelephonyManager systemService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            value = systemService.getSubscriberId();
        } else {
            value = null;
        }

        return value == null ? "" : value;
    }

    /**
     * Returns null when the package can't be found or the lookup throws, so callers must
     * null-check the drawable.
     */
    public static final Drawable getAppIcon(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            return packInfo.applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Must run before the screen getters give real values; it reads the default display size at
     * call time through the application context, so later size changes show up only after another
     * call.
     */
    public static void initScreen(Context context) {
        WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        sScreenWidth = windowManager.getDefaultDisplay().getWidth();
        sScreenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    /**
     * Formats width then height joined by "x", e.g. 1080 and 1920 give "1080x1920".
     */
    public static String getScreen() {
        StringBuilder sb = new StringBuilder();
        sb.append(sScreenWidth);
        sb.append("x");
        sb.append(sScreenHeight);
        return sb.toString();
    }

    /**
     * Builds a tag from the default locale: lower-cased language plus a dash, then upper-cased
     * country, e.g. "zh-CN". With no country the trailing dash stays ("en-"), with no language
     * only the country remains, and with neither the result is "".
     */
    public static String getLanguageLocal() {
        String language = "";
        if(!TextUtils.isEmpty(Locale.getDefault().getLanguage())) {
            language = Locale.getDefault().getLanguage().toLowerCase() + "-";
        }

        if(!TextUtils.isEmpty(Locale.getDefault().getCountry().toUpperCase())) {
            language = language + Locale.getDefault().getCountry().toUpperCase();
        }

        return language;
    }

    /**
     * True when Build.BRAND equals the first literal ignoring case, or starts with "alps"
     * case-sensitively; a null or empty brand gives false.
     */
    public static boolean isMeizuDevice() {
        boolean isAlps = false;
        if("MEIZU".equalsIgnoreCase(Build.BRAND)) {
            isAlps = true;
        } else {
            String vendorId = Build.BRAND;
            if(!TextUtils.isEmpty(vendorId) && vendorId.startsWith("alps")) {
                isAlps = true;
            }
        }

        return isAlps;
    }

    /**
     * Returns the system navigation_bar_height dimension in pixels only when isHasNavigationBar
     * reports a bar and the resource id is found; otherwise 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if(isHasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if(resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Infers an on-screen bar from missing hardware keys: true only when there is neither a
     * permanent menu key nor a key with code 4.
     */
    public static boolean isHasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Any failure reading ro.customize.isp gives false, including a null value, because calling
     * equals on it throws and is caught.
     */
    public static boolean isChinaMobile(Context context) {
        try {
            return SystemProperties.get(context, "ro.customize.isp").equals("chinamobile");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True whenever the package named here is installed; otherwise true only when isChinaMobile is
     * false.
     */
    public static boolean isCompaignEnable(Context context) {
        return PackageHelper.hasPackageInstalled(context, "com.meizu.compaign")?true:!isChinaMobile(context);
    }

    @SuppressLint({"HardwareIds"})
    public static String getPhoneMAC(Context context) {
        WifiManager systemService = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // With no Wi-Fi service there is no connection info, and the method returns "" instead of
        // a MAC.
        WifiInfo wifiInfo = systemService == null?null:systemService.getConnectionInfo();
        return wifiInfo != null?wifiInfo.getMacAddress():"";
    }

    /**
     * Compares ro.product.model against four exact strings; an empty value or a failed read gives
     * false.
     */
    public static boolean isMx5Pro(Context context) {
        boolean isMx5Pro = false;

        try {
            String model = SystemProperties.get(context, "ro.product.model");
            if(!TextUtils.isEmpty(model) && (model.equals("NIUX") || model.equals("M86") || model.equals("MX5 Pro") || model.equals("PRO 5"))) {
                isMx5Pro = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMx5Pro;
    }

    /**
     * Decides once and caches: true when Build.DISPLAY starts with the version-3 prefix or
     * ro.build.description matches the version-3 pattern. If anything throws, it returns false
     * without caching, so the next call tries again.
     */
    private static boolean isFlymeOS3() {
        try {
            if(isFlymeOS3 != null) {
                return isFlymeOS3;
            } else {
                String display = Build.DISPLAY;
                String ro = CommonUtils.getSystemProperties("ro.build.description");
                isFlymeOS3 = Boolean.valueOf(display.startsWith("Flyme OS 3") || ro != null && ro.matches(".*Flyme_OS_3.*"));
                return isFlymeOS3.booleanValue();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like isFlymeOS3 but with the version-4 prefix and pattern; because it is public, every
     * caller shares the one cached field.
     */
    public static boolean isFlymeOS4() {
        try {
            if(isFlymeOS4 != null) {
                return isFlymeOS4;
            } else {
                String display = Build.DISPLAY;
                String ro = CommonUtils.getSystemProperties("ro.build.description");
                isFlymeOS4 = Boolean.valueOf(display.startsWith("Flyme OS 4") || ro != null && ro.matches(".*Flyme_OS_4.*"));
                return isFlymeOS4.booleanValue();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * isFlymeOS4 runs first, so isFlymeOS3 is evaluated and cached only when the version-4 check
     * is false.
     */
    private static boolean isFlymeOs4OrOlder() {
        return isFlymeOS4() || isFlymeOS3();
    }

    /**
     * Changes nothing unless one of the older-release checks matches; then it sets visibility flag
     * 2 on the root view above the activity's content view, an API-16 call per the annotation.
     */
    @TargetApi(16)
    public static void hideNavigationBar(Activity activity) {
        if(isFlymeOs4OrOlder()) {
            View decorView = activity.findViewById(android.R.id.content).getRootView();
            decorView.setSystemUiVisibility(2);
        }

    }
}
