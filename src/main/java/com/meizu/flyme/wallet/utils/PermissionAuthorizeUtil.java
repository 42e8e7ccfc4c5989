/*
 * Records whether the user accepted the app's permission notice and checks Android runtime
 * permissions. Acceptance is a boolean in the "system_preference" store. It is set when the
 * positive button of the dialog from showPermissionDialog is pressed and read back by
 * isPermissionAuthorized. A separate flag does the same for SMS parsing. The static initializer
 * fixes three permission arrays once per platform level, and most checks and getters work from
 * those arrays, through EasyPermissions or by returning them directly.
 */
package com.meizu.flyme.wallet.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.meizu.flyme.wallet.fragment.WalletPermissionFragment;
import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.app.PermissionDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionAuthorizeUtil {

    private static final String TAG = "PermissionAuthorize";

    /**
     * Keys in "system_preference"; each reads as false until its authorize method stores true.
     */
    private static final String IS_ALLOWED_PERMISSION = "allowed_all_permission";
    private static final String PERMISSION_PARSE_SMS = "permission_for_parsing_sms";
    /**
     * Platform permission name given as a literal string; added to the lists from Android Q on.
     */
    private static final String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";

    private static final String APP_SETTINGS_SCHEME =  "package";

    /**
     * Set once by the static block. RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS is RUNTIME_PERMISSIONS
     * minus GET_ACCOUNTS, and PERMISSIONS is the list passed to the notice dialog.
     */
    private static String[] RUNTIME_PERMISSIONS;
    private static String[] RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS;
    private static String[] PERMISSIONS;

    static {
        // From Android Q on, each list also carries the privileged phone-state permission next to
        // READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RUNTIME_PERMISSIONS = new String[] { Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS };

            RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS = new String[] { Manifest.permission.READ_PHONE_STATE,
                            READ_PRIVILEGED_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE };

            PERMISSIONS = new String[] {
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_SMS};

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RUNTIME_PERMISSIONS = new String[] { Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS };

            RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS = new String[] { Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE };

            PERMISSIONS = new String[] {
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    READ_PRIVILEGED_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_SMS};

        } else {
            // Below Q the same lists apply without the privileged phone-state entry.
            RUNTIME_PERMISSIONS = new String[] { Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS };

            RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS = new String[] { Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE };

            PERMISSIONS = new String[] {
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_SMS};
        }
    }

    public static boolean isPermissionAuthorized(Context context) {
        // Returns false until authorizePermission has stored true, so a fresh install starts
        // unauthorized.
        return SharedPrefer.from(context).open("system_preference").read().getBoolean(IS_ALLOWED_PERMISSION, false);
    }

    public static void authorizePermission(Context context) {
        // Stores the acceptance flag; nothing in this class clears it again.
        SharedPrefer.from(context).open("system_preference").edit().putBoolean(IS_ALLOWED_PERMISSION, true).apply();
    }

    public static void showPermissionDialog(final Activity activity,
                                            final WalletPermissionFragment.OnPermissionAuthorizedListener listener) {
        // Without an activity no dialog is built, so the call only logs and neither listener
        // callback fires.
        if (activity == null) {
            LogUtils.e("Activity is null.");
            return;
        }
        PermissionDialogBuilder builder = new PermissionDialogBuilder(activity,
                R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(activity.getString(R.string.permission_message));
        String name = activity.getString(R.string.app_name);
        // The second message call passes the app name and this platform level's PERMISSIONS array
        // to the builder.
        builder.setMessage(name, PERMISSIONS);
        builder.setOnPermissionListener(new PermissionDialogBuilder.OnPermissionClickListener() {
            @Override
            public void onPermissionClick(DialogInterface dialog, boolean isViewChecked, boolean isPositionButtonClicked) {
                // The flag is saved before onAuthorized runs, so the listener already sees
                // isPermissionAuthorized return true. Any other outcome calls onRefused and leaves
                // the flag false, so the dialog can be offered again. The checkbox state is not
                // used.
                if (isPositionButtonClicked) {
                    authorizePermission(activity);
                    if (listener != null) {
                        listener.onAuthorized();
                    }
                } else {
                    if (listener != null) {
                        listener.onRefused();
                    }
                }
            }
        });

        builder.create().show();
    }

    public static boolean isPermissionParseSmsAuthorized(Context context) {
        // Kept apart from the general acceptance flag; setting one never sets the other.
        return SharedPrefer.from(context).open("system_preference").read().getBoolean(PERMISSION_PARSE_SMS, false);
    }

    public static void authorizePermissionParseSms(Context context) {
        SharedPrefer.from(context).open("system_preference").edit().putBoolean(PERMISSION_PARSE_SMS, true).apply();
    }

    public static void go2PermissionSetting(Activity activity, int requestCode) {
        // Opens this app's page in system settings. The result comes back to the activity under
        // requestCode.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean checkRuntimePermissions(Context context) {
        // Asks EasyPermissions about the whole runtime list for this platform level; the ungranted
        // entries can be had from getUngrantedRuntimePermission.
        return EasyPermissions.hasPermissions(context, RUNTIME_PERMISSIONS);
    }

    public static boolean checkRuntimePermissionsWithoutAccounts(Context context) {
        return EasyPermissions.hasPermissions(context, RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS);
    }

    public static boolean checkRuntimePermission(Context context, String permission) {
        return EasyPermissions.hasPermissions(context, permission);
    }

    public static List<String> getUngrantedRuntimePermission(Context context) {
        // Checks each runtime permission on its own and keeps the missing ones in array order; an
        // empty list means none is missing.
        List<String> lacks = new ArrayList<String>();
        for (String perm : RUNTIME_PERMISSIONS) {
            if (!EasyPermissions.hasPermissions(context, perm)) {
                lacks.add(perm);
            }
        }
        return lacks;
    }

    public static String[] getRuntimePermissions() {
        // Returns the shared array itself, so a caller that changes an element also changes what
        // the checks use.
        return RUNTIME_PERMISSIONS;
    }

    public static String[] getRuntimePermissionsWithoutAccounts() {
        return RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS;
    }

    public static String[] getPermissions() {
        return PERMISSIONS;
    }
}
