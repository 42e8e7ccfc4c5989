package com.meizu.cloud.thread.component;

import android.os.Bundle;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the phone vendor's ExecBaseActivity: an AppCompatActivity whose protected mRunning
 * flag is true from onCreate until onDestroy, so late async results can be dropped.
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
}
