package com.velrodor.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Context helpers of the SDK. */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** The application context, or the given one when it has none (e.g. in a test host). */
    public static Context getAppContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static Context getApplicationContext(Context context) {
        return getAppContext(context);
    }

    /** The install channel from the manifest meta-data "UMENG_CHANNEL" or "channel"; "" when none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object channel = meta.containsKey("channel") ? meta.get("channel") : meta.get("UMENG_CHANNEL");
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    /** File logging is on in debuggable builds. */
    public static boolean isFileLogEnabled(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
