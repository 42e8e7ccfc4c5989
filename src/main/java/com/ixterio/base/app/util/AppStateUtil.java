/*
 * Tells whether the app is in the foreground by scanning the running processes.
 */
package com.ixterio.base.app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppStateUtil {

    private AppStateUtil() {
    }

    /** Whether one of the app's processes is in the foreground. */
    public static boolean isActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing service or process list counts as not active.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // The prefix match also covers the app's extra processes, e.g.
            // "com.example.app:remote" for the package "com.example.app".
            if (p.processName.startsWith(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
