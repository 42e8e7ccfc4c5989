/*
 * Runs a runtime permission request from a retained, view-less fragment and reports the outcome to
 * one PermissionCallback. startRequest splits the requested permissions into already granted and
 * denied lists and asks the system only for the denied ones, under request code 17.
 * onRequestPermissionsResult then moves granted ones across with markGranted, and dispatchResult
 * decides which callback, if any, runs. Each startRequest resets both lists and the listener, so a
 * new request replaces any unfinished one.
 */
package com.ixterio.moneysdk.helper.permission;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    private PermissionCallback listener;
    private List<String> grantedPermissions = new ArrayList<>();
    private List<String> deniedPermissions = new ArrayList<>();

    /**
     * Only the first denied permission is inspected. If the system will no longer show a rationale
     * for it, or it is critical, a toast with its hint is shown and no callback runs. Otherwise
     * onDenied gets the whole denied list. With nothing denied, onGranted gets every granted
     * permission.
     */
    private void dispatchResult() {
        if (deniedPermissions.size() != 0) {  //授权失败回调

            if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), deniedPermissions.get(0))
                    || PermissionMessages.isCriticalPermission(deniedPermissions.get(0))) {//用户勾选了“不再有提示”或为关键权限
                Toast.makeText(getContext(), PermissionMessages.getPermissionMessage(deniedPermissions.get(0)), Toast.LENGTH_SHORT).show();
            } else {
                notifyDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
            }
        } else {
            notifyGranted(grantedPermissions.toArray(new String[grantedPermissions.size()]));
        }
    }

    /**
     * Moves a permission from denied to granted without adding it twice.
     */
    private void markGranted(String permission) {
        deniedPermissions.remove(permission);
        if (!grantedPermissions.contains(permission)) {
            grantedPermissions.add(permission);
        }
    }

    private void notifyGranted(String[] permissions) {
        PermissionCallback callback = listener;
        if (callback != null) {
            callback.onGranted(permissions);
        }
    }

    private void notifyDenied(String[] permissions) {
        PermissionCallback callback = listener;
        if (callback != null) {
            callback.onDenied(permissions);
        }
    }

    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void startRequest(String[] permissions, PermissionCallback callback) {
        listener = callback;
        grantedPermissions.clear();
        deniedPermissions.clear();
        if (isMarshmallowOrLater()) {//版本判断。当手机系统大于等于 23 时，才有必要去判断权限是否获取
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                } else {
                    deniedPermissions.add(permission);
                }
            }

            if (deniedPermissions.size() != 0) {//当前版本号大于等于23并且存在没有授权的权限   就需要进行向用户申请权限
                // Example: asking for CAMERA and RECORD_AUDIO with CAMERA already granted leaves
                // granted [CAMERA] and denied [RECORD_AUDIO]. Only RECORD_AUDIO is requested, and
                // if it is allowed, onGranted later receives both.
                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 17);
            } else {
                // Everything is already granted, so the callback gets the original array with no
                // system prompt.
                notifyGranted(permissions);
            }
        } else {//当前版本号小于23，直接回调，监听方法中判断
            notifyGranted(permissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 re-checks only the first denied permission. If it is now granted, it is
        // moved over and the result is dispatched again; otherwise onDenied gets the remaining
        // denied list.
        if (requestCode == 16) {
            if (deniedPermissions.size() > 0) {
                if(ActivityCompat.checkSelfPermission(getActivity(), deniedPermissions.get(0)) == PackageManager.PERMISSION_GRANTED) {
                    markGranted(deniedPermissions.get(0));
                    dispatchResult();
                } else {
                    notifyDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the lists and listener across configuration changes while
        // the system dialog is open.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (17 == requestCode) {
            // grantResults is read at the same index as permissions; refused entries simply stay
            // in deniedPermissions from startRequest.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    markGranted(permissions[i]);
                }
            }
            dispatchResult();
        }
    }
}
