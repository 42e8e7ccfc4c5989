/*
 * Keeps one shared, lazily created instance that remembers the current campaign task built from an
 * Intent and reports its completion through CompaignTaskManager. doTask must come before
 * finishTask, and finishTask reports at most once per doTask call.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Intent;

import com.meizu.flyme.wallet.WalletApplication;

import meizu.sdk.compaign.CompaignTask;
import meizu.sdk.compaign.CompaignTaskManager;

public class TaskAssist {
    private boolean isOnDoingTask;
    private CompaignTaskManager mTaskManager;
    private CompaignTask mCurTask;

    private static TaskAssist mInstance;

    public static TaskAssist getInstance() {
        if (null == mInstance) {
            mInstance = new TaskAssist();
        }

        return mInstance;
    }

    private TaskAssist() {
        mTaskManager = new CompaignTaskManager(WalletApplication.getInstance().getApplicationContext());
    }

    public void doTask(Intent taskIntent) {
        mCurTask = new CompaignTask(taskIntent);
        isOnDoingTask = true;
    }

    public void finishTask() {
        // A task id of -1 is never reported. Clearing the flag before reporting makes a second
        // finishTask call do nothing until doTask runs again.
        if (isOnDoingTask && null != mCurTask && -1 != mCurTask.getTaskId()) {
            isOnDoingTask = false;
            mTaskManager.finishTask(mCurTask.getCompaignId(), mCurTask.getTaskId(), null);
        }
    }
}
