package com.meizu.flyme.wallet.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    /**
     * This function is used to get process name by pid.
     *
     * @param pid process id
     * @return process name
     */
    public static String getProcessName(int pid) {
        // Returns "" for a non-positive pid or when the file cannot be read.
        String processName = "";

        if (pid <= 0) {
            return processName;
        }

        File cmdlineFile = new File("/proc/" + pid + "/cmdline");
        try (BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile))) {
            String line = reader.readLine();
            if (line != null) {
                // cmdline ends in NUL bytes. trim() strips them because it removes every char up
                // to U+0020.
                processName = line.trim();
            }
        } catch (IOException e) {
            Log.d(TAG, "Get process name fail.");
        }

        return processName;
    }

    /**
     * Find the process id of the alipayinside process, if found, it will return the
     * process id, otherwise, it will return -1;
     *
     * @param context Current running context
     * @return alipayinside process id
     */
    public static int findAliInsideProcess(Context context) {
        // Returns -1 for a null context or when no process matches.
        final int unfindPid = -1;
        if (context == null) {
            return unfindPid;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches the name "<package>:alipayinside". If several match, the last one listed wins.
        String iShellProcessName = context.getPackageName() + ":alipayinside";
        int ishellPid = unfindPid;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info != null && iShellProcessName.equals(info.processName)) {
                ishellPid = info.pid;
            }
        }
        return ishellPid;
    }

    /**
     * Kill a process by process id
     *
     * @param pid the process id
     */
    public static void killProcess(int pid) {
        // Pid 0 and negative values are never passed to killProcess.
        if (pid <= 0) {
            return;
        }
        // The system only honours this for processes the app is allowed to kill, such as those of
        // its own uid.
        android.os.Process.killProcess(pid);
    }
}
