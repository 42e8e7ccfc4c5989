/*
 * Runs keyed tasks so that at most one task per key runs at a time, and later tasks with the same
 * key wait in a first-in, first-out queue instead of being cancelled. execute stores the params
 * and calls schedule. Under the class lock, schedule rejects the task when its executor is
 * saturated, queues it behind a running task, or starts it. When a task reaches finish2,
 * UIAsyncTask calls onPrepareFinish. That either takes a never-started task out of its queue or
 * calls onTaskFinished, which frees the key and starts the oldest waiting task. Both maps are
 * static, shared by every subclass and guarded by the class monitor.
 */
package com.ixterio.worker;

import android.util.Log;

import com.ixterio.worker.log.LogRouter;
import com.ixterio.worker.task.BoundedExecutor;
import com.ixterio.worker.task.TaskExecutor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 键队列任务
 * <p>相同键的任务排队依次执行
 */
public abstract class KeyQueueTask<Params, Progress, Result>
        extends UIAsyncTask<Params, Progress, Result> {

    private static final int poolSize;
    private static final BoundedExecutor executor2;
    /**
     * Holds the task currently running for each key; read and written only under the class lock.
     */
    private static final Map<String, KeyQueueTask> runningByKey = new HashMap<>();
    /**
     * Per-key queues of tasks waiting behind the running one; a key's entry is dropped once its
     * queue empties.
     */
    private static final Map<String, LinkedList<KeyQueueTask>> waitingByKey = new HashMap<>();

    static {
        // Example: 2 CPUs give max(4, min(4, 6)) = 4 workers, and 8 CPUs give max(4, min(16, 6)) =
        // 6.
        poolSize = Math.max(4, Math.min(TaskExecutor.cpuCount * 2, 6));
        executor2 = new BoundedExecutor(poolSize, 512);
    }

    private String key = null;

    /**
     * 取得键对应的等待队列(线程不安全)
     */
    private static LinkedList<KeyQueueTask> waitingQueue(String key) {
        // Creates the queue on first use; callers must already hold the class lock.
        LinkedList<KeyQueueTask> queue = waitingByKey.get(key);
        if (queue == null) {
            queue = new LinkedList<>();
            waitingByKey.put(key, queue);
        }
        return queue;
    }

    private static synchronized void schedule(KeyQueueTask task) {
        if (task.getStatus() != Status.PENDING)
            return;

        // reject throws RejectedExecutionException, which leaves execute and reaches the caller.
        if (task.createExecutor().isSaturated()) {
            task.reject();
        } else {
            String key = task.getKey();
            // A running task with the same key sends this one to the end of the queue; unlike
            // KeyDedupTask, nothing is cancelled.
            if (runningByKey.containsKey(key)) {
                waitingQueue(key).add(task);
                if (LogRouter.getInstance().isEnabled())
                    Log.d(task.simpleName, " waiting");
            } else {
                startTask(task);
            }
        }
    }

    private static synchronized void onTaskFinished(KeyQueueTask task) {
        String key = task.getKey();
        runningByKey.remove(key);

        // Starts the oldest waiting task after the key is freed; startTask skips a polled task
        // that is no longer PENDING.
        LinkedList<KeyQueueTask> queue = waitingByKey.get(key);
        if (queue != null) {
            if (!queue.isEmpty())
                startTask(queue.pollFirst());

            if (queue.isEmpty())
                waitingByKey.remove(key);
        }
    }

    /**
     * Reached only from the synchronized schedule and onTaskFinished, so runningByKey is updated
     * under the class lock; exceptions from start are logged, not thrown.
     */
    private static void startTask(KeyQueueTask task) {
        if (task.getStatus() != Status.PENDING)
            return;

        try {
            if (task.start()) runningByKey.put(task.getKey(), task);
        } catch (Throwable e) {
            LogRouter.getInstance().error(task.simpleName, e);
        }
    }

    private String getKey() {
        // createKey runs once, and the key is cached for later lookups.
        if (key == null) key = createKey();
        return key;
    }

    /**
     * 返回任务的键, 子类可覆盖
     */
    protected String createKey() {
        // Default key is fullName, so instances of one class with the same taskId share one queue.
        return fullName;
    }

    /**
     * 执行任务
     *
     * @param params 参数
     */
    @Override
    public final void execute(Params... params) {
        setParams(params);
        KeyQueueTask.schedule(this);
    }

    @Override
    protected BoundedExecutor createExecutor() {
        // Every KeyQueueTask uses this one static pool instead of a pool chosen per subclass.
        return executor2;
    }

    @Override
    protected final void onPrepareFinish() {
        // Still PENDING means the task never started, for example when it was cancelled while
        // queued, so it only leaves its queue; a started task frees its key instead.
        if (getStatus() == Status.PENDING) {
            synchronized (KeyQueueTask.class) {
                LinkedList<KeyQueueTask> queue = waitingByKey.get(key);
                if (queue != null) {
                    queue.remove(this);
                    if (queue.isEmpty()) {
                        waitingByKey.remove(key);
                    }
                }
            }
        } else {
            KeyQueueTask.onTaskFinished(this);
        }
    }
}
