/*
 * Holds the SDK's static executors, made once when the class loads. The two single-thread
 * executors run their tasks one at a time in submission order, and the parse and preview pools
 * each run at most two tasks at once. A task may first label its pool thread with
 * setThreadNameAndPriority or with initPool, which calls it.
 */
package cn.com.xy.sms.sdk.threadpool;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    public static final ExecutorService serviceExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService parseExecutor = Executors.newFixedThreadPool(2);
    private static final ExecutorService previewExecutor = Executors.newFixedThreadPool(2);

    public static ExecutorService getParseExecutor() {
        return parseExecutor;
    }

    public static ExecutorService getPreviewExecutor() {
        return previewExecutor;
    }

    /** Names the current pool thread and sets its priority. */
    public static void setThreadNameAndPriority(String name, int priority) {
        Thread.currentThread().setName(name);
        try {
            // A failure to set the priority is swallowed, and the name set above stays.
            Process.setThreadPriority(priority);
        } catch (Throwable ignored) {
        }
    }

    public static void initPool(String name, int priority) {
        setThreadNameAndPriority(name, priority);
    }
}
