/*
 * Asks the package manager whether named services, activities and providers exist in this package,
 * whether a receiver takes the wake broadcast, and whether the code runs in the main process.
 * Component names are resolved as class names inside the app's own package.
 */
package com.sdk.plus.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.sdk.plus.core.WakeDispatcher;

/** Checks that what WusManager was given is declared in the app's manifest. A null name is valid. */
public class ManifestChecker {
    /**
     * The main process carries the package name, so a process named otherwise is a secondary one.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no process list the answer cannot be determined, so it is true.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        // If no entry matches this pid, the answer is also true.
        return true;
    }

    public static boolean isServiceValid(Context context, String name) {
        try {
            // A component missing from the manifest makes the lookup throw NameNotFoundException,
            // which gives false.
            return name == null || context.getPackageManager().getServiceInfo(component(context, name), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityValid(Context context, String name) {
        try {
            return name == null || context.getPackageManager().getActivityInfo(component(context, name), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isProviderValid(Context context, String name) {
        try {
            return name == null || context.getPackageManager().getProviderInfo(component(context, name), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A receiver of the app takes WakeDispatcher.ACTION_WAKED. */
    public static boolean hasWakedReceiver(Context context) {
        // setPackage limits the query to this app's receivers, matching how WakeDispatcher sends
        // the broadcast only to its own package.
        Intent intent = new Intent(WakeDispatcher.ACTION_WAKED).setPackage(context.getPackageName());
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * The class name is used as given, paired with this app's package.
     */
    private static ComponentName component(Context context, String name) {
        return new ComponentName(context.getPackageName(), name);
    }
}
