/*
 * Entry point for permission requests from an Activity or either kind of Fragment. On Android 6.0
 * (API 23) and later, it attaches one shared PermissionFragment to the host Activity and hands it
 * the request. Older versions report every permission as granted at once.
 */
package com.ixterio.moneysdk.helper.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

public class PermissionRequester {

    private static Activity toActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) object).getActivity();
        } else {
            return (Activity) object;
        }
    }

    public static void requestPermissions(Object object, String[] permissions, PermissionCallback callback) {
        //版本判断。当手机系统大于等于 23 时，才有必要去判断权限是否获取
        if (isMarshmallowOrLater()) {
            // Validation runs before toActivity, so an unsupported host raises
            // IllegalArgumentException instead of a ClassCastException from the final cast.
            checkHostType(object);
            Activity activity = toActivity(object);
            FragmentManager fm = activity.getFragmentManager();
            // The tag lets repeated calls reuse the same fragment; a support Fragment host still
            // uses its Activity's platform FragmentManager.
            PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag("MPermissionFragment");
            if (fragment == null) {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, "MPermissionFragment").commitAllowingStateLoss();
                // Executing the pending add right away attaches the fragment, so getActivity
                // inside startRequest is available.
                fm.executePendingTransactions();
            }
            fragment.startRequest(permissions, callback);
        } else {
            callback.onGranted(permissions);
        }
    }

    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static void checkHostType(Object object) {
        if (!(object instanceof Activity || object instanceof Fragment || object instanceof android.support.v4.app.Fragment)) {
            throw new IllegalArgumentException("object should be Activity or Fragment !!!");
        }
    }
}
