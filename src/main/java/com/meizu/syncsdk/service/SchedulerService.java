/*
 * Job service that, when the scheduler fires, starts a sync through SyncManager on a background
 * thread, but only if auto sync is enabled in preferences and the manager is initialised.
 */
package com.meizu.syncsdk.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.util.PreferenceUtil;

public class SchedulerService extends JobService implements Runnable{

    private static final String TAG = SchedulerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The sync is started on its own thread. jobFinished is called without reschedule once
        // SyncManager.start has returned; the round itself then runs in SyncService.
        final JobParameters jobParams = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SchedulerService.this.run();
                } finally {
                    jobFinished(jobParams, false);
                }
            }
        }).start();
        // Returning true tells the scheduler the work continues on the thread until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry a job stopped before it finished.
        return false;
    }

    @Override
    public void run() {
        try {
            if (PreferenceUtil.getAutoSync(this) && SyncManager.get().isInit()) {
                SyncManager.get().start(true, SchedulerService.this);
            }
        } catch (SyncException e) {
            // A failed start is only logged; the finally block in onStartJob still finishes the
            // job.
            Logger.e(TAG, e.getMessage());
        }
    }
}
