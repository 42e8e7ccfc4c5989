/*
 * Static helpers that resolve string and icon resource ids by name, format money amounts, file
 * sizes and transfer speeds into display strings, query the package manager about installed apps
 * and versions, start install, uninstall and download requests, and read device state such as NFC,
 * free storage and location. Many methods read the mContext inherited from CommonSysUtils, so it
 * must be set before they are called; those that take a Context argument use that one instead. Two
 * static fields are created on first use and then reused: the main-thread Handler and the
 * AMapLocationUtil behind the two AMap location getters.
 */
package com.meizu.flyme.wallet.utils;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SysUtils extends CommonSysUtils {

    /**
     * Created by the first call to getMainThreadHandler and reused by every later call.
     */
    private static Handler mMainThreadHandler;
    /**
     * Shared by getAMapLocationInfoSys and getAMapCacheLocationInfo and built from the Context
     * passed to whichever runs first; Context arguments passed to later calls are ignored.
     */
    private static AMapLocationUtil mAMapLocationUtil;

    /**
     * Adds the "cate_" prefix and delegates to the inherited getIconResIdByName, so "food" looks
     * up "cate_food".
     */
    public static int getCateIconResIdByName(String iconName) {
        return getIconResIdByName("cate_" + iconName);
    }

    public static int getCateTypeDescResId(int type) {
        return getCateTypeDescResId(type, false);
    }

    /**
     * Type 1 maps to "daily_expenditure" or "spending" depending on the flag, type 2 maps to
     * "income", and every other value, including 0 and negatives, maps to "custom"; getIdentifier
     * returns 0 when the name is not defined in this package.
     */
    public static int getCateTypeDescResId(int type, boolean isDailyExpenditure) {
        if (type == 1) {
            return mContext.getResources().getIdentifier(isDailyExpenditure ? "daily_expenditure" : "spending", "string", mContext.getPackageName());
        } else if (type == 2) {
            return mContext.getResources().getIdentifier("income", "string", mContext.getPackageName());
        } else {
            return mContext.getResources().getIdentifier("custom", "string", mContext.getPackageName());
        }
    }

    /**
     * Returns 0 when no string with that name exists, so callers must check the id before using
     * it.
     */
    public static int getStringResIdByName(String keyName) {
        return mContext.getResources().getIdentifier(keyName,
                "string", mContext.getPackageName());
    }

    /**
     * Returns the key itself both when the lookup yields 0 and when loading the resource throws,
     * so a missing string shows the raw key instead.
     */
    public static String getStringResByName(String keyName) {
        try {
            int resId = mContext.getResources().getIdentifier(keyName, "string", mContext.getPackageName());
            return resId > 0 ? mContext.getString(resId) : keyName;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return keyName;
    }



    /**
     * Always two decimals, at least one integer digit and locale grouping, with NumberFormat's
     * default HALF_EVEN rounding; 1234.5 becomes "1,234.50" in an English locale.
     */
    public static String getMoneyFormat(double value) {
        if (value == 0)
            return "0.00";
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);
        return numberFormat.format(value);
    }

    public static String getMoneyFormatWithUnit(double value) {

        // Exact equality with Locale.CHINA, so only a zh_CN default gets the 万/亿 units; other
        // Chinese locales such as zh_TW get the M/B scale.
        if (Locale.CHINA.equals(Locale.getDefault())) {
            return getMoneyFormatWithUnitZH(value);
        }
        return getMoneyFormatWithUnitEN(value);
    }

    /**
     * Scaled values are truncated toward zero by RoundingMode.DOWN, while values left unscaled are
     * switched to HALF_UP before formatting.
     */
    private static String getMoneyFormatWithUnitZH(double value) {

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);

        if (value == 0) {
            return "0.00";
        }
        String unit;
        // Inclusive threshold: 250000000 divides to 2.5 and prints "2.50亿".
        if (value >= 100000000 || value <= -100000000) {
            value /= 100000000.0;
            unit = "亿";
        } else if (value > 10000 || value < -10000) {
            value /= 10000.0;
            // Decimals are dropped once the scaled value reaches 1000: 12345678 becomes 1234.5678
            // and prints "1,234万", while 123456 becomes 12.3456 and prints "12.34万". The
            // comparison only looks at positive values, so a negative amount of the same size
            // keeps two decimals.
            numberFormat.setMinimumFractionDigits(value >= 1000 ? 0 : 2);
            numberFormat.setMaximumFractionDigits(value >= 1000 ? 0 : 2);
            unit = "万";
        } else {
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            unit = "";
        }

        return numberFormat.format(value) + unit;
    }

    /**
     * Same scheme with inclusive million and billion thresholds: 1999999 becomes 1.999999 and
     * truncates to "1.99M", and 999999.999 stays unscaled and rounds HALF_UP to "1,000,000.00".
     */
    private static String getMoneyFormatWithUnitEN(double value) {

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumIntegerDigits(1);

        if (value == 0) {
            return "0.00";
        }
        String unit;
        if (value >= 1000000000 || value <= -1000000000) {
            value /= 1000000000.0;
            unit = "B";
        } else if (value >= 1000000 || value <= -1000000) {
            value /= 1000000.0;
            unit = "M";
        } else {
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            unit = "";
        }

        return numberFormat.format(value) + unit;
    }

    /**
     * Uses binary units. 1536 gives "2 KB" because KB has no decimals and %.0f rounds half up, and
     * 1572864 gives "1.50 MB". Anything below 1024, negatives included, prints as raw bytes.
     * String.format follows the default locale, which decides the decimal separator.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize >= 1024 * 1024 * 1024) {
            return String.format("%.2f GB", (float) fileSize / (1024 * 1024 * 1024));
        } else if (fileSize >= 1024 * 1024) {
            return String.format("%.2f MB", (float) fileSize / (1024 * 1024));
        } else if (fileSize >= 1024) {
            return String.format("%.0f KB", (float) fileSize / (1024));
        } else {
            return String.format("%d B", fileSize);
        }
    }

    /**
     * Divides bytes by milliseconds and multiplies by 1000 to get bytes per second before choosing
     * the unit: 5242880 bytes over 2000 ms is 2621440 B/s, printed as "2.50 MB/S". A timeMills of
     * 0 makes the float division give Infinity or NaN rather than throw.
     */
    public static String formatNetSpeed(long byteSize, long timeMills) {
        float byteSpeed = (float) byteSize / (float) timeMills * 1000;

        if (byteSpeed >= 1024 * 1024 * 1024) {
            return String.format("%.2f GB/S", byteSpeed / (1024 * 1024 * 1024));
        } else if (byteSpeed >= 1024 * 1024) {
            return String.format("%.2f MB/S", byteSpeed / (1024 * 1024));
        } else if (byteSpeed >= 1024) {
            return String.format("%.0f KB/S", byteSpeed / (1024));
        } else {
            return String.format("%.0f B/S", byteSpeed);
        }
    }

    /**
     * The Handler is bound to the main Looper, so anything posted through it runs on the UI thread
     * whichever thread posts it.
     */
    public static Handler getMainThreadHandler() {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mMainThreadHandler;
    }

    /**
     * A background thread with no Looper gets null from myLooper and therefore false.
     */
    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Any activity in any package that handles an implicit intent with this action counts as
     * installed.
     */
    public static boolean checkAppInstalledByAction(String action) {
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        return resolveInfoList.size() != 0;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the
     * exception is logged and the result stays false.
     */
    public static boolean checkAppInstalledByPackage(String packageName) {
        boolean checkResult = false;
        PackageInfo packageInfo;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            checkResult = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("Package not found:" + packageName);
        }
        return checkResult;
    }

    /**
     * Returns the installed versionCode, or 0 when the package is missing or anything throws. For
     * one fixed package name, a versionCode of Integer.MAX_VALUE is accepted only if the first
     * three characters of versionName parse to at least 8.5, so "8.4.1" gives 0 and "9.0.0" gives
     * MAX_VALUE. A versionName that is too short or not numeric throws and is also reported as 0.
     */
    public static int getAppVersionByPackage(String packageName) {
        try {
            PackageInfo p1 = mContext.getPackageManager().getPackageInfo(packageName, 0);
            if ("com.eg.android.AlipayGphone".equals(packageName) &&
                    p1.versionCode == Integer.MAX_VALUE
                    && Float.parseFloat(p1.versionName.substring(0, 3)) < 8.5) {
                return 0;
            }
            return p1.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Only checks that an NFC adapter exists, not whether NFC is switched on; isNFCOpen checks
     * both.
     */
    public static boolean hasNfc() {
        return ((NfcManager) mContext.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter() != null;
    }

    /**
     * Both fixed packages must be installed; each missing one is logged by
     * checkAppInstalledByPackage.
     */
    public static boolean hasPayService() {
        return SysUtils.checkAppInstalledByPackage("com.meizu.cardwallet")
                && SysUtils.checkAppInstalledByPackage("com.snowballtech.walletservice");
    }

    /**
     * Substring match on the device model against exactly these four spellings; any other case or
     * separator does not match.
     */
    public static boolean isM86() {
        return Build.MODEL.contains("Pro 5") || Build.MODEL.contains("PRO 5") || Build.MODEL.contains("Pro_5") || Build.MODEL.contains("PRO_5");
    }

    /**
     * Hands the APK to the system installer through a file Uri and the package-archive MIME type;
     * NEW_TASK lets a non-Activity context start the activity.
     */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Opens the system uninstall prompt for the package, which the user still has to confirm.
     */
    public static void unInstallApp(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Reads the archive without installing it and returns null when the file cannot be parsed as a
     * package.
     */
    public static String getApkFilePackage(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * Queues a system download whose request carries the WebView cookies stored for that URL, so a
     * link that needs a session from WebView still works. The completion notification stays
     * visible, and the file goes to DownloadManager's default location because no destination is
     * set.
     */
    public static void download(String fileName, String downloadUrl) {
        Uri fileUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(fileUri);
        request.allowScanningByMediaScanner();
        request.setTitle(fileName);
        request.addRequestHeader("cookie", CookieManager.getInstance()
                .getCookie(downloadUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Reports full only when external storage is mounted and less than 30 MB is free. Available
     * blocks times block size gives bytes, dividing by 1024 gives KB, and that is compared with 30
     * * 1024 KB. Unmounted storage returns false.
     */
    public static boolean isStorageFull() {
        boolean full = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long freeSize = (stat.getAvailableBlocks() * blockSize) / 1024;
            if (freeSize < 30 * 1024) {
                full = true;
            }
        }
        return full;
    }

    /**
     * True only when an adapter exists and it is enabled.
     */
    public static boolean isNFCOpen(Context context) {
        NfcAdapter adapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * -1 means either an empty package name or a package that is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }

        PackageManager pm = context.getPackageManager();
        int versionCode = -1;

        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns "" for an empty name or a missing package; an installed package with no versionName
     * gives null.
     */
    public static String getVersionName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        String versionName = "";

        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which startActivity
     * needs, so true means the intent can be started implicitly.
     */
    public static boolean resolveIntent(Context context, Intent intent) {
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    /**
     * Returns the network provider's last known fix as "latitude, longitude" with six decimals. It
     * returns null when the context is null, the service is missing, both location permissions are
     * denied, no fix is cached, or any call throws. It never asks for a fresh fix.
     */
    public static String getLocation(Context context) {
        if (context == null) {
            return null;
        }

        String locationInfo = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            // Either fine or coarse permission is enough; the method gives up only when both are
            // denied.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                // String.format uses the default locale, so in some locales the decimals are
                // separated by a comma.
                locationInfo = String.format("%.6f, %.6f", location.getLatitude(), location.getLongitude());
            }
        } catch (Exception e) {
            LogUtils.w("Exception : " + e.toString() + " - Cause: " + e.getCause());
            return null;
        }
        return locationInfo;
    }

    /**
     * Builds a new AMapLocationUtil on every call instead of using the shared field. It asks that
     * util for a location synchronously and returns longitude and latitude as string values in a
     * JSON object, or null when no location comes back or building the JSON throws.
     */
    public static String getLocationInfo(Context context) {
        AMapLocationUtil mAMapLocationUtil = new AMapLocationUtil(context);
        AMapLocation mAMapLocation = mAMapLocationUtil.getLocationSync();
        if (mAMapLocation != null) {
            try {
                JSONObject json = new JSONObject();
                // 经度
                json.put("longitude", String.valueOf(mAMapLocation.getLongitude()));
                // 纬度
                json.put("latitude", String.valueOf(mAMapLocation.getLatitude()));
                mAMapLocation.getCity();
                return json.toString();
            } catch (Exception ex) {
                LogUtils.d(ex.getMessage());
            }
        }
        return null;
    }
    /**
     * Returns whatever getLocationSync gives from the shared util, which is created on first use.
     */
    public static AMapLocation getAMapLocationInfoSys(Context context){
        if (mAMapLocationUtil == null) {
            mAMapLocationUtil = new AMapLocationUtil(context);
        }
        return mAMapLocationUtil.getLocationSync();
    }

    /**
     * Uses the same shared util as getAMapLocationInfoSys but returns its cached location.
     */
    public static AMapLocation getAMapCacheLocationInfo(Context context){
        if (mAMapLocationUtil == null) {
            mAMapLocationUtil = new AMapLocationUtil(context);
        }
        return mAMapLocationUtil.getCacheLocation();
    }
}
