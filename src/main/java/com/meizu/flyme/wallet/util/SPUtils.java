/*
 * Wraps Android SharedPreferences with typed accessors. The generic put and get choose an editor
 * or getter from the runtime type of the value or default (String, Integer, Boolean, Float, Long),
 * and use the "config" file unless told otherwise. The many fixed-key getters and setters go
 * through them, some pointing at the "common" file instead. Account data comes from AccountAssist,
 * and the network flag is cached in a static field backed by PermissionAuthorizeUtil. A getter and
 * its setter must name the same file, since the same key in "config" and in "common" are separate
 * values.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * SPUtils 操作类
 */
public class SPUtils {
    /**
     * Default file for put, get, getString, getAll, remove and clear(Context).
     */
    public static final String FILLNAME = "config";
    /**
     * Second file for device-level values such as IP, IMEI, device token and the exit and time-out
     * values.
     */
    public static final String FILE_NAME_COMMON = "common";

    /**
     * Process-wide cache for canUseNetwork. It starts false and is lost when the process restarts.
     */
    private static boolean mCanUseNetwork;

    /**
     * 存储
     */
    public static void put(Context context, String key, Object object) {
        put(context, key, object, FILLNAME);
    }

    /**
     * 存储
     */
    public static void put(Context context, String key, Object object, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Any other type, including null or a Double, matches no branch and writes nothing, though
        // apply still runs.
        if(object instanceof String){
            editor.putString(key, (String)object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }

        // apply updates memory at once and writes to disk in the background, unlike the
        // synchronous commit used by remove and clear.
        editor.apply();
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject, FILLNAME);
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject, String fileName) {
        // Returns null without reading for a null context or a null or empty key. A default of an
        // unhandled type also falls through to null at the end.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,  Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            if (key.equals("uu_user_token")) {
                // For the token key, the stored string (or the default if absent) goes through
                // ToutiaoUtil.getMD5, and that result is returned, so getToken returns getMD5's
                // output rather than the raw value setToken stored.
                return ToutiaoUtil.getMD5(sp.getString(key, (String) defaultObject));
            }
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // Each typed read throws ClassCastException if the key holds another type, e.g. a
            // stored Long read with an Integer default.
            return  sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static String getString(Context context, String key, String def) {
        // Same read as get with a String default on the config file, including the token case, but
        // with no null checks on context or key.
        final SharedPreferences prefs = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        if (key.equals("uu_user_token"))
            return ToutiaoUtil.getMD5(prefs.getString(key, def));
        return prefs.getString(key, def);
    }

    /**
     * 获取所有数据
     */
    public static Map<String, ?> getAll(Context context) {
        // Covers the config file only, not common.
        SharedPreferences sp = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);

        return sp.getAll();
    }

    /**
     * 删除指定数据
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // commit writes synchronously, so the key is gone from storage when this returns.
        editor.commit();
    }

    /**
     * 清除数据
     */
    public static void clear(Context context) {
        // Clears only the config file; device values in common survive, and clear(context,
        // fileName) handles other files.
        SharedPreferences sp = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void clear(Context context,String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean putBoolean(Context context, String spName, String key, boolean val) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        // Returns commit's result, true when the write reached storage.
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String spName, String key) {
        // A missing key reads as false.
        return getBoolean(context, spName, key, false);
    }

    public static boolean getBoolean(Context context, String spName, String key, boolean defVal) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defVal);
    }

    public static String getIp(Context context) {
        // Kept in common, so clear(context) does not erase it.
        return (String) get(context, "uu_ip", "",FILE_NAME_COMMON);
    }

    public static void setIp(Context context, String value) {
        put(context, "uu_ip", value, FILE_NAME_COMMON);
    }
    public static String getAddr(Context context) {
        return (String) get(context, "uu_addr", "", FILE_NAME_COMMON);
    }

    public static void setAddr(Context context, String value) {
        put(context, "uu_addr", value, FILE_NAME_COMMON);
    }

    public static void setToken(Context context,String token)
    {
        // Written to config; see get for how the token is returned.
        put(context,"uu_user_token",token);
    }
    public static String getToken(Context context)
    {
        return  (String) get(context,"uu_user_token","");
    }

    public static void setUserId(Context context,String userId)
    {
        put(context,"uu_user_id",userId);
    }
    public static String getUserId(Context context)
    {
        return  (String) get(context,"uu_user_id","");
    }

    public static boolean isLogin(Context context)
    {
        // Logged in means only that a non-empty user id is stored; the token is not checked.
        if (TextUtils.isEmpty(getUserId(context))) return false;
        return true;
    }

    public static void setNikeName(Context context,String NikeName)
    {
        put(context,"uu_user_nikename",NikeName);
    }

    public static String getNikeName(Context context)
    {
        return  (String) get(context,"uu_user_nikename","");
    }

    public static void setThirdSystemUserId(Context context,String thirdSystemUserId)
    {
        put(context,"uu_user_thirdsystemuserid",thirdSystemUserId);
    }

    public static String getThirdSystemUserId(Context context)
    {
        return  (String) get(context,"uu_user_thirdsystemuserid","");
    }

    public static void setDeviceToken(Context context,String deviceToken)
    {
        put(context,"uu_user_deviceToken",deviceToken,FILE_NAME_COMMON);
    }


    public static String getDeviceToken(Context context)
    {
        String token = (String)get(context,"uu_user_deviceToken","",FILE_NAME_COMMON);
        // Falls back to the Umeng push registration ID when nothing is stored; that fallback is
        // not saved here.
        if(TextUtils.isEmpty(token))
        return PushAgent.getInstance(context).getRegistrationId();
        return token;
    }

    public static void setMzAccount(AccountEntry entry) {
        // Account data is held by AccountAssist, not in these preference files.
        AccountAssist.saveLocalAccountCache(entry);
    }

    public static void cleanMzAccount() {
        AccountAssist.clearLocalAccountCache();
    }

    public static String getMzAccountId() {
        AccountEntry entry = getMzAccount();
        if (null == entry) return "";
        // Returns the entry's userId as it is, so it may be null, while getMzAccountPhone maps an
        // empty phone to "".
        return entry.userId;
    }

    public static String getMzAccountPhone() {
        AccountEntry entry = getMzAccount();
        if (null == entry) return "";
        // A missing entry and an empty phone both give "".
        if(TextUtils.isEmpty(entry.phone)) return "";
        return entry.phone;
    }

    public static boolean isHaveMzAccountPhone() {
        String phone = getMzAccountPhone();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return true;
    }

    public static AccountEntry getMzAccount() {
        return AccountAssist.getLocalAccountCache();
    }

    public static void setUpVersion(Context context,boolean isUpVersion)
    {
        put(context,"uu_have_upversion",isUpVersion);
    }

    public static boolean haveUpVersion(Context context)
    {
        // Reads as false until setUpVersion stores a value.
        return  (boolean)get(context,"uu_have_upversion",false);
    }



    public static String getImei(Context context) {
        return (String) get(context, "uu_imei", "",FILE_NAME_COMMON);
    }

    public static void setImei(Context context, String value) {
        put(context, "uu_imei", value, FILE_NAME_COMMON);
    }

    public static String getPhone(Context context) {
        return (String) get(context, "uu_phone", "", FILE_NAME_COMMON);
    }

    public static void setPhone(Context context, String value) {
        put(context, "uu_phone", value, FILE_NAME_COMMON);
    }

	public static void setAvatar(Context context,String avatar)
    {
        put(context,"uu_avatar",avatar);
    }

	public static String getAvatar(Context context){
        // getString reads the config file, which is where setAvatar writes.
        return getString(context, "uu_avatar", "");
    }

    public static boolean isExit(Context context) {
        return (boolean) get(context, "uu_isExit", false,FILE_NAME_COMMON);
    }

    public static void setIsExit(Context context, boolean value) {
        put(context, "uu_isExit", value, FILE_NAME_COMMON);
    }

    public static long getInitTimeOut(Context context){
        // 0l is a long literal, so get takes the Long branch. An int 0 would come back as an
        // Integer and fail the long cast.
        return (long) get(context, "uu_init_time_out", 0l, FILE_NAME_COMMON);
    }

    public static void setInitTimeOut(Context context, long value){
        put(context, "uu_init_time_out", value, FILE_NAME_COMMON);
    }

    public static long getTotaltimeout(Context context){
        return (long) get(context,"uu_total_time_out", 0l, FILE_NAME_COMMON);
    }

    public static void setIsFirstQuickLogin(Context context, boolean isFirstQuickLogin){
        put(context,"uu_isfirst_quicklogin", isFirstQuickLogin, FILE_NAME_COMMON);
    }

    public static boolean getIsFirstQuickLogin(Context context){
        // Defaults to true, so a read before any set counts as a first quick login.
        return (boolean) get(context,"uu_isfirst_quicklogin", true, FILE_NAME_COMMON);
    }

    public static void setTotaltimeout(Context context, long value){
        put(context, "uu_total_time_out", value, FILE_NAME_COMMON);
    }
    public static boolean canUseNetwork(Context context) {
        // Once true, the flag is never checked again. While it is false, each call asks
        // PermissionAuthorizeUtil again and caches the answer.
        if (!mCanUseNetwork) {
            mCanUseNetwork = PermissionAuthorizeUtil.isPermissionAuthorized(context);
        }
        return mCanUseNetwork;
    }

    public static void setCanUseNetwork(Context context, boolean canUse) {
        // Records the authorization with PermissionAuthorizeUtil first, then sets the cache to
        // canUse whatever that call did.
        PermissionAuthorizeUtil.authorizePermission(context);
        mCanUseNetwork = canUse;
    }

    public static void setFeedTab(Context context, String feedTab, int feedType) {
        // The key carries the type, e.g. feedType 3 gives "feed_tab_info_3", so each feed type
        // keeps its own tab string.
        put(context, String.format("feed_tab_info_%1$d", feedType), feedTab);
    }

    public static String getFeedTab(Context context, int feedType) {
        return (String) get(context, String.format("feed_tab_info_%1$d", feedType), "");
    }

    public static void setAntifraudConfig(Context context, String config) {
        put(context, "anti_fraud_config", config);
    }

    public static String getAntifraudConfig(Context context) {
        return (String) get(context, "anti_fraud_config", "");
    }

    public static void setSecurityScanFirstTime(Context context, long value) {
        put(context, "security_scan_first_time", value);
    }

    public static long getSecurityScanFirstTime(Context context) {
        // 0L selects the Long branch; this returns 0 when no scan time is stored.
        return (long) get(context, "security_scan_first_time", 0L);
    }

    public static void setScanLastTime(Context context, String value) {
        put(context, "scan_time", value);
    }

    public static String getScanLastTime(Context context) {
        return (String) get(context, "scan_time", "");
    }

    public static void setSecurityLocalData(Context context, String data) {
        put(context, "scan_local_data", data);
    }

    public static String getSecurityLocalData(Context context) {
        return (String) get(context, "scan_local_data", "");
    }

    public static void setTargetBlackApp(Context context, boolean value) {
        put(context, "scan_target_black_app", value);
    }

    public static boolean getTargetBlackApp(Context context) {
        return (boolean) get(context, "scan_target_black_app", false);
    }

    public static boolean isOpenNotify() {
        // The default depends on the OS: true on API level 23 or lower, false above, until
        // setOpenNotify writes a value.
        return getBoolean(InitApp.getAppContext(), FILE_NAME_COMMON, "openNotify", android.os.Build.VERSION.SDK_INT <= 23);
    }

    public static void setOpenNotify(boolean openNotify) {
        putBoolean(InitApp.getAppContext(), FILE_NAME_COMMON, "openNotify", openNotify);
    }


    /**
     * 设置常驻通知栏开关
     */
    public static void setOpenSettingNotifySwitch(boolean openSwitch) {
        // Uses its own "switch" file, written by commit, separate from config and common.
        putBoolean(InitApp.getAppContext(),
                "switch",
                "ant_fraud_ongoing_notification",
                openSwitch);
    }

    public static boolean isOpenSettingNotifySwitch() {
        // The switch reads as on when it was never set.
        return getBoolean(InitApp.getAppContext(),
                "switch",
                "ant_fraud_ongoing_notification",
                true);
    }

    public static void setLastUseWalletTime(long time) {
        // Uses InitApp's application context, so callers need no Context.
        put(InitApp.getAppContext(), "last_use_wallet_time", time, FILE_NAME_COMMON);
    }

    public static long getLastUseWalletTime() {
        return (long) get(InitApp.getAppContext(), "last_use_wallet_time", 0L, FILE_NAME_COMMON);
    }
}
