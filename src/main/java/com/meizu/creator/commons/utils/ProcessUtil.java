package com.meizu.creator.commons.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.meizu.creator.commons.extend.module.navigator.laucher.LauncherProcessActivity;

import java.util.List;

/**
 * The launcher's five slots ({@code LauncherProcessActivity.Launcher0..4}, each in its own process
 * ":launcher0".. ":launcher4" in the manifest) and which of them is free.
 */
public class ProcessUtil {

    private static final Class<?>[] SLOTS = {
            LauncherProcessActivity.Launcher0.class, LauncherProcessActivity.Launcher1.class,
            LauncherProcessActivity.Launcher2.class, LauncherProcessActivity.Launcher3.class,
            LauncherProcessActivity.Launcher4.class};

    private static int sNextReused;

    /**
     * A slot whose process is not running (result 0), else the next slot in turn, whose task is
     * then to be cleared (result 1).
     */
    public static synchronized ModelData getInactiveAppClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am == null ? null : am.getRunningAppProcesses();
        for (int i = 0; i < SLOTS.length; i++) {
            String process = context.getPackageName() + ":launcher" + i;
            boolean busy = false;
            if (running != null) {
                for (ActivityManager.RunningAppProcessInfo info : running) {
                    if (process.equals(info.processName)) {
                        busy = true;
                        break;
                    }
                }
            }
            if (!busy) {
                return new ModelData(0, SLOTS[i].getName());
            }
        }
        int slot = sNextReused;
        sNextReused = (sNextReused + 1) % SLOTS.length;
        return new ModelData(1, SLOTS[slot].getName());
    }

    /** The activity that opens a page in the current task: the caller's own class, else the page screen. */
    public static String getCurrentActivityName(Context context) {
        return context instanceof Activity ? context.getClass().getName() : NavigatorActivity.class.getName();
    }
}
