/*
 * register runs once: it adds the tracker to the Application's lifecycle callbacks and builds a
 * CLOSE_WRITE observer on the trace folder, whose handler runs on a new "king-anr" thread. The
 * start and stop callbacks count started activities, and the observer watches only while that
 * count is above 0. For a message with what 156 and a file name in obj, the handler reads the head
 * of that trace and reports it.
 */
package com.beltezo.kinglogsdk.fileobserver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.beltezo.kinglogsdk.KingLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Counts the app's started activities and, while it is in the foreground, watches the system's ANR
 * trace folder: a trace written then is reported with KingLog.reportAnr (its first lines).
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TRACE_DIR = "/data/anr/";
    private static final int MAX_LINES = 200;
    private static final LifecycleTracker sInstance = new LifecycleTracker();
    private volatile int mStarted;
    private TraceFileObserver mObserver;
    private boolean mRegistered;

    public static LifecycleTracker getInstance() {
        return sInstance;
    }

    public synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        // A context whose application context is not an Application leaves the tracker
        // unregistered, so a later call may still register.
        if (mRegistered || !(app instanceof Application)) {
            return;
        }
        mRegistered = true;
        ((Application) app).registerActivityLifecycleCallbacks(this);
        HandlerThread thread = new HandlerThread("king-anr");
        thread.start();
        mObserver = new TraceFileObserver(TRACE_DIR, FileObserver.CLOSE_WRITE);
        mObserver.setHandler(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 156 && mStarted > 0) {
                    KingLog.reportAnr(readHead(new File(TRACE_DIR, String.valueOf(msg.obj))));
                }
            }
        });
    }

    private static String readHead(File file) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            // Reads at most MAX_LINES lines, each followed by a newline, so a 5000-line trace
            // gives its first 200.
            for (int i = 0; i < MAX_LINES && (line = reader.readLine()) != null; i++) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            // On a read failure the file name is appended after any lines already read.
            sb.append(file.getName());
        }
        return sb.toString();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so watching starts only when the count goes from
        // 0 to 1, not from 1 to 2.
        if (mStarted++ == 0 && mObserver != null) {
            mObserver.startWatching();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new count, so watching stops only when the count falls from
        // 1 to 0.
        if (--mStarted == 0 && mObserver != null) {
            mObserver.stopWatching();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
