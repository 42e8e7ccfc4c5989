package com.meizu.cloud.thread.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meizu.cloud.thread.AsyncExecutable;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the phone vendor's ExecBaseActivity: an AppCompatActivity whose protected mRunning
 * flag is true from onCreate until onDestroy, so late async results can be dropped. runOnUi runs
 * work on the main thread (at once when already there, or after a delay), asyncExec on the shared
 * background pool.
 */
public class ExecBaseActivity extends AppCompatActivity {

    protected volatile boolean mRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRunning = true;
    }

    @Override
    protected void onDestroy() {
        mRunning = false;
        super.onDestroy();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    protected void runOnUi(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    protected void asyncExec(Runnable runnable) {
        AsyncExecutable.get().asyncExec(runnable, null, null);
    }
}
