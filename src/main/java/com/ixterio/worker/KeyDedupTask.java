package com.ixterio.worker;

import android.util.Log;

import com.ixterio.worker.log.LogRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Only one task per key runs at a time; at most one more task with the same key waits,
 * further ones are cancelled.
 */
public abstract class KeyDedupTask<Params, Progress, Result>
        extends UIAsyncTask<Params, Progress, Result> {

    private static final Map<String, KeyDedupTask> runningByKey = new HashMap<>();
    private static final Map<String, KeyDedupTask> waitingByKey = new HashMap<>();

    private String key = null;

    private static synchronized void schedule(KeyDedupTask task) {
        if (task.getStatus() != Status.PENDING)
            return;

        if (task.createExecutor().isSaturated()) {
            task.reject();
        } else {
            // At most one task runs and one waits per key.
            String key = task.getKey();
            if (waitingByKey.containsKey(key)) {
                // A third task with the same key is cancelled at once; it still reaches finish2
                // through the future with a null result.
                task.cancel(false);
            } else if (runningByKey.containsKey(key)) {
                waitingByKey.put(key, task);
                if (LogRouter.getInstance().isEnabled())
                    Log.d(task.simpleName, " waiting");
            } else {
                startTask(task);
            }
        }
    }

    private static synchronized void onTaskFinished(KeyDedupTask task) {
        String key = task.getKey();
        runningByKey.remove(key);

        // The waiting task is removed before it starts, so the slot is free for a new arrival.
        KeyDedupTask next = waitingByKey.get(key);
        if (next != null) {
            waitingByKey.remove(key);
            startTask(next);
        }
    }

    private static void startTask(KeyDedupTask task) {
        if (task.getStatus() != Status.PENDING)
            return;

        try {
            if (task.start()) runningByKey.put(task.getKey(), task);
        } catch (Throwable e) {
            LogRouter.getInstance().error(task.simpleName, e);
        }
    }

    private String getKey() {
        if (key == null) key = createKey();
        return key;
    }

    /**
     * Override this method to create your own 'dedup' keys.
     *
     * @return key string
     */
    protected String createKey() {
        return fullName;
    }

    /**
     * Executes the task with the specified parameters.
     *
     * @param params parameters
     * @throws java.util.concurrent.RejectedExecutionException if the executor is saturated
     */
    @SafeVarargs
    @Override
    public final void execute(Params... params) {
        setParams(params);
        KeyDedupTask.schedule(this);
    }

    /**
     * Removes a pending task from the waiting slot, or starts the next waiting task.
     */
    @Override
    protected final void onPrepareFinish() {
        if (getStatus() == Status.PENDING) {
            synchronized (KeyDedupTask.class) {
                // This identity check matters because a task cancelled while being rejected as a
                // duplicate was never put in the slot, so it must not remove the one that is
                // waiting.
                if (this == waitingByKey.get(key)) {
                    waitingByKey.remove(key);
                }
            }
        } else {
            // The key is released here and the waiting task, if there is one, is started.
            KeyDedupTask.onTaskFinished(this);
        }
    }
}
