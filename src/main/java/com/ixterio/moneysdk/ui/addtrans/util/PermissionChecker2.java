/*
 * Checks whether storage write access is granted and asks for it when it is not; true means a
 * request was just started.
 */
package com.ixterio.moneysdk.ui.addtrans.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Photo actions need storage access: true (and a request) while it is not granted.
 */
public class PermissionChecker2 {

    /**
     * Every permission in this list must be granted before a photo action can go on.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionChecker2() {
    }

    public static boolean checkPermission(Activity activity) {
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // On the first missing permission the whole list is requested with request code 1,
                // and true tells the caller to stop for now.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                return true;
            }
        }
        return false;
    }
}
