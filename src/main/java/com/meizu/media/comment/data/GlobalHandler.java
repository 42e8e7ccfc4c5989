/*
 * Static helpers that queue or cancel runnables on one handler tied to the main looper, so any
 * thread can hand work to the UI thread.
 */
package com.meizu.media.comment.data;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public class GlobalHandler {
    /**
     * Created at class load; getMainLooper works from any thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeMainThreadCallBacks(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }
}
