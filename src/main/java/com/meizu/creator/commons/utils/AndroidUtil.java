package com.meizu.creator.commons.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * App facts the creator engine reads.
 */
public class AndroidUtil {

    /** True for a debuggable build of the app. */
    public static boolean isApkDebugable(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
