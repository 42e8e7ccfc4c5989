/*
 * Keeps two persisted consent flags and the permission lists the wallet checks at runtime. The
 * flags live in the "system_preference" store opened through SharedPrefer: each is read with a
 * default of false and set only to true by its authorize method. The static block chooses the
 * permission arrays once, when the class loads, from the device API level, and the runtime checks
 * pass those arrays to the PermissionUtils singleton. go2PermissionSetting sends the user to this
 * app's system details page so refused permissions can be granted there.
 */
package com.meizu.flyme.wallet.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionAuthorizeUtil {
    private static final String TAG = "PermissionAuthorize";
    /**
     * Preference keys; renaming either makes consent stored under the old key read back as false.
     */
    private static final String IS_ALLOWED_PERMISSION = "allowed_all_permission";
    private static final String PERMISSION_PARSE_SMS = "permission_for_parsing_sms";
    /**
     * Scheme for Uri.fromParts, producing package:<this app's package name>, the form the details
     * settings page takes.
     */
    private static final String APP_SETTINGS_SCHEME = "package";

    /**
     * Spelled out as a string because it is not a public Manifest constant; it is added only to
     * the API 29 and above lists.
     */
    private static final String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";

    /**
     * RUNTIME_PERMISSIONS is what the check methods test; PERMISSIONS is only handed out by
     * getPermissions. Both getters return these arrays themselves, so a caller writing into a
     * returned array changes it for every later caller.
     */
    private static String[] RUNTIME_PERMISSIONS;
    private static String[] PERMISSIONS;

    static {
        // On API 29 and above both lists gain READ_PRIVILEGED_PHONE_STATE; that entry is the only
        // difference between the two branches.
        if (Build.VERSION.SDK_INT >= 29) {
            RUNTIME_PERMISSIONS = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "android.permission.GET_ACCOUNTS",
            };
            PERMISSIONS = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    "android.permission.READ_SMS",
            };
        } else {
            RUNTIME_PERMISSIONS = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "android.permission.GET_ACCOUNTS",
            };
            PERMISSIONS = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    "android.permission.READ_SMS",
            };
        }

    }

    public static boolean isPermissionAuthorized(Context context) {
        return SharedPrefer.from(context).open("system_preference")
                .read().getBoolean(IS_ALLOWED_PERMISSION, false);
    }

    public static void authorizePermission(Context context) {
        SharedPrefer.from(context).open("system_preference")
                .edit().putBoolean(IS_ALLOWED_PERMISSION, true).apply();
    }

    public static boolean isPermissionParseSmsAuthorized(Context context) {
        return SharedPrefer.from(context).open("system_preference")
                .read().getBoolean(PERMISSION_PARSE_SMS, false);
    }

    public static void authorizePermissionParseSms(Context context) {
        SharedPrefer.from(context).open("system_preference")
                .edit().putBoolean(PERMISSION_PARSE_SMS, true).apply();
    }

    public static void go2PermissionSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(APP_SETTINGS_SCHEME, activity.getPackageName(), null);
        intent.setData(uri);
        // The requestCode is returned to the activity's onActivityResult when the user comes back
        // from the settings page.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 检查运行时权限
     */
    public static boolean checkRuntimePermissions(Context context) {
        // True only if every entry in RUNTIME_PERMISSIONS passes PermissionUtils.checkPermission;
        // nothing is requested from the user.
        return PermissionUtils.getInstance().checkPermission(context, RUNTIME_PERMISSIONS);
    }

    public static boolean checkRuntimePermission(Context context, String permission) {
        return PermissionUtils.getInstance().checkPermission(context, permission);
    }

    public static List<String> getUngrantedRuntimePermission(Context context) {
        List<String> permissionList = new ArrayList<>();
        // Keeps array order; an empty list means every runtime permission is already granted.
        for (String permission : RUNTIME_PERMISSIONS) {
            boolean isOk = PermissionUtils.getInstance().checkPermission(context, permission);
            if(!isOk){
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    public static String[] getRuntimePermissions() {
        return RUNTIME_PERMISSIONS;
    }

    public static String[] getPermissions() {
        return PERMISSIONS;
    }
}
