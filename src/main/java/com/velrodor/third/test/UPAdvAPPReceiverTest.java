/*
 * Broadcast receiver that opens the login dialog. For the action com.velrodor.startAPPFunc it
 * first compares the current process name with a fixed value. In the matching process, type 0
 * launches UPStockLoginActivity in a new task and passes the type and param extras through. Other
 * types and other processes are ignored.
 */
package com.velrodor.third.test;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

/**
 * 仅在当前进程为 com.oem.meizu 时处理启动广播并打开登录页
 */
public class UPAdvAPPReceiverTest extends BroadcastReceiver {
    /**
     * Overwritten on each matching broadcast, so it reflects only the most recent process check.
     */
    private static boolean isMeizu = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.velrodor.startAPPFunc")) {
            String current=getCurrentProcessName(context);
            if ("com.oem.meizu".equals(current)) {
                isMeizu = true;
            } else {
                isMeizu = false;
            }
            if (!isMeizu) {
                return;
            }
            String param = intent.getStringExtra("param");
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 0:
                    Intent loginIntent = new Intent(context,UPStockLoginActivity.class);
                    // A receiver's context is not an Activity, and Android requires a new-task
                    // flag to start an activity from such a context.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.putExtra("type", type);
                    loginIntent.putExtra("param", param);
                    context.startActivity(loginIntent);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. It returns an
     * empty string when the list is null or has no match, which onReceive treats as a non-matching
     * process.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }
}
