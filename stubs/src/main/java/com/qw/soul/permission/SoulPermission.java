// Stand-in for SoulPermission (open-source permission helper, not served here). It checks the
// app's grants; no runtime request dialog is shown, so a permission not yet granted is reported
// as refused, and goPermissionSettings opens the app's system settings page where it can be
// granted.
package com.qw.soul.permission;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.checker.CheckerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call looks up the running Application through ActivityThread, checks every name with
 * CheckerFactory and calls the listener before returning, even for a refused permission, where the
 * SoulPermission library calls back only after the user answers its request.
 */
public class SoulPermission {
    private static final SoulPermission sInstance = new SoulPermission();

    public static SoulPermission getInstance() {
        return sInstance;
    }

    private static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Context context = context();
        List<Permission> all = new ArrayList<>();
        List<Permission> refused = new ArrayList<>();
        for (String name : permissions.getPermissionsString()) {
            Permission p = new Permission(name, CheckerFactory.create(context, name).check());
            all.add(p);
            if (!p.isGranted()) {
                refused.add(p);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all.toArray(new Permission[0]));
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }

    public void checkAndRequestPermission(String name, CheckRequestPermissionListener listener) {
        Permission p = new Permission(name, CheckerFactory.create(context(), name).check());
        if (p.isGranted()) {
            listener.onPermissionOk(p);
        } else {
            listener.onPermissionDenied(p);
        }
    }

    public void goPermissionSettings() {
        Context context = context();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
