/*
 * Wraps the SoulPermission library to check and request groups of Android permissions and to
 * report the outcome through ReadPermissionListener. Each check*Permission method pairs a
 * permission group, either one of the static arrays, the caller's array or a single permission,
 * with a listener that calls onSuccess(null) when all are granted, or onFailed(null) followed by
 * an alert pointing to permission settings when needDialog is set. checkPermission is the
 * synchronous form: it only tests grants through CheckerFactory and never prompts. Callers share
 * one lazily created instance from getInstance, so needDialog set by one caller applies to later
 * calls from any other.
 */
package com.meizu.flyme.wallet.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.checker.CheckerFactory;

public class PermissionUtils {

    /**
     * Fixed groups for recording, taking photos, file access, calendar and audio; each group is
     * requested together, so one refusal fails the whole group.
     */
    static final String PERMISSIONS_REC[] = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String PERMISSIONS_TAKEPHOTO[] = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String PERMISSIONS_FILE_READ_AND_WRITE[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String PERMISSIONS_CALENDAR[] = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    static final String PERMISSIONS_AUDIO[] = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Spelled out as a string because it is not a public Manifest constant; it is only part of
     * PERMISSIONS_INIT.
     */
    private static final String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";

    /**
     * Group requested by checkInitPermission; unlike the other arrays it is not final, so code in
     * this package can reassign it.
     */
    static String[] PERMISSIONS_INIT = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            READ_PRIVILEGED_PHONE_STATE
    };

    /**
     * Every method here passes null to both callbacks, so a listener cannot learn from the
     * callback which permission was refused.
     */
    public interface ReadPermissionListener {
        void onSuccess(Object object);

        void onFailed(String reason);
    }

    static PermissionUtils instance;

    /**
     * synchronized stops two threads from each creating an instance on first use, which would
     * split the needDialog setting.
     */
    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * Gates only the alert in showDialog; the listener callbacks run whatever its value.
     */
    public boolean needDialog = true;

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    /**
     * Needs a context that can host a dialog, such as an Activity. The builder sets only a
     * positive button, so besides opening settings the user can leave the dialog only through its
     * default cancel behaviour.
     */
    private void showDialog(final Context mContext, final String permissionName) {
        if (!needDialog) {
            return;
        }
        // The message names the refused permission twice and tells the user to turn it on under
        // the settings permission management page.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(permissionName + "异常，请前往设置－>权限管理，打开" + permissionName + "。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SoulPermission.getInstance().goPermissionSettings();
                    }
                }).create();

        dialog.show();
    }

    public void checkRECPermission(final Context mContext, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(PERMISSIONS_REC), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // onFailed runs before the dialog, so the listener learns of the refusal
                        // even when needDialog is false.
                        readPermissionListener.onFailed(null);

                        // Only the first element of refusedPermissions is named; if camera and
                        // audio are both refused, the alert shows one of them.
                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    public void checkTakePhotoPermission(final Context mContext, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(PERMISSIONS_TAKEPHOTO), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        readPermissionListener.onFailed(null);

                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    public void checkFileReadAndWritePermission(final Context mContext, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(PERMISSIONS_FILE_READ_AND_WRITE), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        readPermissionListener.onFailed(null);

                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    public void checkCalendarPermission(final Context mContext, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(PERMISSIONS_CALENDAR), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        readPermissionListener.onFailed(null);

                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    public void checkAudioPermission(final Context mContext, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(PERMISSIONS_AUDIO), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        readPermissionListener.onFailed(null);

                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    public void checkInitPermission(final Context mContext, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(PERMISSIONS_INIT), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        readPermissionListener.onFailed(null);

                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    /**
     * Same flow as the fixed-group methods, for a caller-supplied array.
     */
    public void checkPermissions(final Context mContext, final String[] permissions, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().
                checkAndRequestPermissions(Permissions.build(permissions), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        readPermissionListener.onFailed(null);

                        String permissionName = refusedPermissions[0].getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    /**
     * Single-permission form; the denied callback receives that permission, so its own description
     * goes into the alert.
     */
    public void checkOtherPermission(final Context mContext, final String permission, final ReadPermissionListener readPermissionListener) {
        SoulPermission.getInstance().checkAndRequestPermission(
                permission,
                new CheckRequestPermissionListener() {
                    @Override
                    public void onPermissionOk(Permission permission) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission permission) {
                        readPermissionListener.onFailed(null);

                        String permissionName = permission.getPermissionNameDesc();
                        showDialog(mContext, permissionName);
                    }
                });
    }

    /**
     * Reads grants only; nothing is requested and no dialog appears. An array ListUtils.isEmpty
     * judges empty, including none passed at all, counts as granted.
     */
    public boolean checkPermission(Context context, String... permissions) {
        if (ListUtils.isEmpty(permissions)) {
            return true;
        }

        boolean result = true;
        String permission;
        for (int i = 0; i < permissions.length; i++) {
            permission = permissions[i];
            // Every element but the last can only clear result; the last is assigned directly when
            // result is still true, and otherwise only checked. So the method is true only if all
            // checks pass, and every permission is checked even after a failure. Trace [A granted,
            // B denied, C granted]: A keeps true, B sets false, C runs in this branch and result
            // stays false.
            if (i != permissions.length - 1 || !result) {
                if (!CheckerFactory.create(context, permission).check()) {
                    result = false;
                }
            } else {
                result = CheckerFactory.create(context, permission).check();
            }
        }
        return result;
    }

}
