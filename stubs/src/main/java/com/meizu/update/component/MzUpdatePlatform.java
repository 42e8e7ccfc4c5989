// Stand-in for the vendor app-update SDK's entry point. The vendor's update service is not
// available: a check answers at once, "no update" when the device is online and "no network" (2)
// otherwise; a download fetches the info's URL into the cache; an install is "not supported" (3)
// so the caller falls back to the system installer; update pushes are not recognised.
package com.meizu.update.component;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.update.UpdateInfo;
import com.meizu.update.cache.FileCacheHelper;
import com.meizu.update.state.StateManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MzUpdatePlatform {
    private static final List<StateListener> sListeners = new ArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static void checkUpdate(Context context, final CheckListener listener) {
        check(context, listener);
    }

    /** The interval is how often the vendor service may be asked; with no service every call answers. */
    public static void checkUpdate(Context context, CheckListener listener, long intervalMs) {
        check(context, listener);
    }

    public static void checkUpdateManual(Context context, CheckListener listener) {
        check(context, listener);
    }

    private static void check(Context context, final CheckListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        sMain.post(new Runnable() {
            @Override
            public void run() {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.mExistsUpdate = false;
                listener.onCheckEnd(online ? 0 : 2, online ? updateInfo : null);
            }
        });
    }

    public static void downloadByUpdateInfo(final Context context, final UpdateInfo info, final DownloadEndListener listener) {
        new Thread() {
            @Override
            public void run() {
                int code = 1;
                String path = null;
                if (info != null && !TextUtils.isEmpty(info.mUpdateUrl)) {
                    setState(4);
                    path = FileCacheHelper.getApkFilePath(context, info.mVersionName);
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(info.mUpdateUrl).openConnection();
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        code = 0;
                    } catch (Exception e) {
                        path = null;
                    }
                    setState(code == 0 ? 5 : 0);
                }
                listener.onDownloadEnd(code, path);
            }
        }.start();
    }

    public static void installByUpdateInfo(Context context, UpdateInfo info, String apkPath, InstallEndListener listener) {
        listener.onInstallEnd(3);
    }

    public static void displayUpdateInfo(Context context, UpdateInfo info) {
    }

    public static void displayUpdateInfoManual(Context context, UpdateInfo info) {
    }

    public static boolean handlePushMsg(Context context, String message) {
        return false;
    }

    public static boolean handlePushMsg(Context context, Intent intent) {
        return false;
    }

    public static synchronized void registerStateListener(Context context, StateListener listener) {
        sListeners.add(listener);
    }

    public static synchronized void unRegisterStateListener(Context context, StateListener listener) {
        sListeners.remove(listener);
    }

    private static synchronized void setState(int state) {
        StateManager.setCurrentState(state);
        for (StateListener listener : sListeners) {
            listener.onStateChanged(state, false);
        }
    }
}
