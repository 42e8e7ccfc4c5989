/*
 * Reports the page returned by getUsagePage to SilUsageManager as started in onStart and stopped
 * in onStop, and forwards usage events to the same manager.
 */
package com.meizu.flyme.stepinsurancelib.activity;

import android.os.Bundle;

import com.meizu.flyme.stepinsurancelib.usage.SilUsageManager;

import flyme.support.v7.app.AppCompatActivity;

public abstract class InsuranceUsageActivity extends AppCompatActivity {
    private SilUsageManager mUsageManager;

    /**
     * Called at each start and each stop, so a start and its stop only pair when this returns the
     * same page both times.
     */
    protected abstract SilUsageManager.InsurancePage getUsagePage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the manager already exists when onStart runs.
        this.mUsageManager = SilUsageManager.instance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mUsageManager.onPageStart(getUsagePage());
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mUsageManager.onPageStop(getUsagePage());
    }

    protected void onUsageEvent(SilUsageManager.InsuranceEvent event, String value) {
        this.mUsageManager.onEvent(event, value);
    }

    protected void onUsageEvent(SilUsageManager.InsuranceEvent event) {
        this.mUsageManager.onEvent(event);
    }
}
