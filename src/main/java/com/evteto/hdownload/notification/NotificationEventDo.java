/*
 * Handles intents fired from download notifications. The install action checks the APK at the
 * given path, opens the system installer for it, and then posts an install-start event on HRxBus
 * keyed by request id. The open action launches the named app. Whatever the action, the
 * notification with the given id is then cancelled, and exceptions are caught and dropped.
 */
package com.evteto.hdownload.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evteto.hdownload.util.AppUtils;
import com.evteto.hdownload.util.HRxBus;
import com.evteto.hdownload.util.LogUtil;

import java.io.File;

public class NotificationEventDo {
    private static final String TAG = NotificationEventDo.class.getSimpleName();
    /**
     * These action strings are matched against the incoming intent, so notification intents must
     * carry the same values to be handled.
     */
    public static final String OPEN_ACTION = "yoyo.intent.OPEN_N";
    public static final String INSTALL_ACTION = "yoyo.intent.INSTALL_N";
    public static final String ACTION_INSTALL_START = "com.evteto.hdownload.DownLoadNormalService.action.ACTION_INSTALL_START";

    public static void handleNotificationAction(Context mContext, Intent intent) {
        try {
            LogUtil.d(TAG, "intent =" + intent.getAction());
            String action = intent.getAction();
            // Missing extras default to 0, so an intent without notificationId cancels
            // notification 0 at the end.
            int notificationId = intent.getIntExtra("notificationId", 0);
            Long requestId = intent.getLongExtra("requestId", 0);
            if (INSTALL_ACTION.equals(action)) {
                String filePath = intent.getStringExtra("filePath");
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if(AppUtils.checkApkFileValid(mContext,file,"")){
                        try {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //7.0
                                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName().concat(".fileprovider"), file);
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            }else {
                                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            mContext.startActivity(install);
                            LogUtil.d("ACTION_INSTALL_START   requestId = " +requestId);
                            // Posted only after startActivity succeeds. The topic ends in the
                            // request id, so request 42 posts to
                            // HRxBus.action.DownLoadService_Install_42 with ACTION_INSTALL_START
                            // as the payload.
                            HRxBus.getInstance().post("HRxBus.action.DownLoadService_Install_" +requestId, ACTION_INSTALL_START);
                        } catch (Exception e) {
                            LogUtil.d(TAG, "start install failed: " + e);
                        }
                    }
                }
            } else if (OPEN_ACTION.equals(action)) {
                String packageName = intent.getStringExtra("packageName");
                Intent start = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity, and in that case nothing is started.
                if (start != null) {
                    LogUtil.d(TAG, "packageName=" + packageName);

                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(start);
                    } catch (Exception e) {
                    }
                }
            }
            // Runs for any action, including when the file was invalid or the launch failed, since
            // those paths only skip the start.
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
        }
    }
}
