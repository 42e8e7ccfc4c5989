package com.obtarel.credit.application;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.obtarel.credit.bean.ApplicationLoginInfo;
import com.obtarel.credit.util.Cons;
import com.obtarel.credit.util.LivenessManager;

/** The credit app's shared state: its context, the login (session, login time) and its storage folder. */
public class SmyApplication {
    private static final SmyApplication INSTANCE = new SmyApplication();
    private static Context appContext;

    public static SmyApplication getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public ApplicationLoginInfo getApplicationLoginInfo(Context context) {
        return ApplicationLoginInfo.getInstance(context);
    }

    public static String getUserSession() {
        return appContext == null ? "" : ApplicationLoginInfo.getInstance(appContext).getSession();
    }

    /** When the user logged in (ms), 0 when not logged in. */
    public static long getTime() {
        return appContext == null ? 0 : ApplicationLoginInfo.getInstance(appContext).getLoginTime();
    }

    /** The app's storage folder; null without storage, {@link Cons#LESS_STOREGER_ROOM} with under 10 MB free. */
    public static String getAppDir() {
        if (appContext == null) {
            return null;
        }
        java.io.File dir = appContext.getExternalFilesDir(null);
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        dir.mkdirs();
        if (new StatFs(dir.getPath()).getAvailableBytes() < 10L * 1024 * 1024) {
            return Cons.LESS_STOREGER_ROOM;
        }
        return dir.getAbsolutePath();
    }

    /** Drops the liveness result of an abandoned flow. */
    public static void clearLivingData() {
        LivenessManager manager = LivenessManager.hasInstance();
        if (manager != null) {
            manager.deleteObserver();
        }
    }
}
