/*
 * Runs tasks on the shared TaskExecutor pool while capping how many of this executor's tasks run
 * at once. A submission starts immediately while activeCount is below maxConcurrent and otherwise
 * waits in a BucketQueue. Each wrapper's run ends by calling onTaskFinished, which frees the slot
 * and starts the next pending task from the highest bucket. activeCount and the queue change only
 * under this object's monitor.
 */
package com.ixterio.worker.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class BoundedExecutor extends TaskExecutor {
    // between 2 and 6 concurrent tasks, depending on the CPU count
    private static final int coreSize = Math.max(2, Math.min(cpuCount, 6));
    /**
     * defaultPool allows 16 concurrent tasks and reports saturation at 512 running plus queued;
     * secondaryPool uses coreSize and 256. For coreSize, 8 CPUs give min(8, 6) = 6 and 1 CPU gives
     * max(2, 1) = 2.
     */
    public static final BoundedExecutor defaultPool = new BoundedExecutor(16, 512);
    public static final BoundedExecutor secondaryPool = new BoundedExecutor(coreSize, 256);

    private final BucketQueue<Runnable> pending = new BucketQueue<>();
    private final int maxConcurrent;
    private int activeCount = 0;
    private final int maxQueued;

    public BoundedExecutor(int size) {
        this(size, -1);
    }

    public BoundedExecutor(int size, int queued) {
        // A size of zero or less still allows one task.
        maxConcurrent = size <= 0 ? 1 : size;
        // A value of zero or less, such as the -1 from the one-argument constructor, makes
        // isSaturated always false.
        maxQueued = queued;
    }

    private synchronized void enqueue(BoundedFuture r) {
        if (activeCount < maxConcurrent) {
            runNow(r);
        } else {
            // Futures are always queued at priority 0, which is polled after priority 1.
            pending.offer(r, 0);
        }
    }

    private void runNow(Runnable runnable) {
        if (runnable != null) {
            activeCount++;
            pool.execute(runnable);
        }
    }

    private synchronized void onTaskFinished() {
        activeCount--;
        // schedule the next runnable
        if (activeCount < maxConcurrent) {
            runNow(pending.poll());
        }
    }

    /**
     * Moves a pending task from priority p to p + np and returns the new priority, or returns p
     * unchanged if r was not pending at p. r can be the caller's own Runnable because the
     * wrappers' equals matches it. Example: p = -1 and np = 2 move it to priority 1.
     */
    public synchronized int moveTask(Runnable r, int p, int np) {
        Runnable br = pending.remove(r, p);
        if (br != null) {
            pending.offer(br, p += np);
        }
        return p;
    }

    public <T> Future<T> submitWithResult(Runnable runnable, T result, String tag) {
        BoundedFuture<T> fTask = new BoundedFuture<>(runnable, result, tag);
        enqueue(fTask);
        return fTask;
    }

    public Future<?> submitNamed(Runnable runnable, String tag) {
        BoundedFuture<?> future = new BoundedFuture<>(runnable, null, tag);
        enqueue(future);
        return future;
    }

    public <T> Future<T> submitCallable(Callable<T> callable, String tag) {
        BoundedFuture<T> future = new BoundedFuture<>(callable, tag);
        enqueue(future);
        return future;
    }

    public synchronized void removeTask(Runnable r, int p) {
        pending.remove(r, p);
    }

    public synchronized void executeDelayed(Runnable runnable, int priority, String tag) {
        BoundedRunnable br = new BoundedRunnable(runnable, tag);
        // Integer.MAX_VALUE bypasses the cap and starts at once, but still counts toward
        // activeCount.
        if (priority == Integer.MAX_VALUE || activeCount < maxConcurrent) {
            runNow(br);
        } else {
            pending.offer(br, priority);
        }
    }

    public synchronized boolean isSaturated() {
        // Example for defaultPool: 16 active plus 496 pending reaches 512, so this returns true.
        return maxQueued > 0 && activeCount + pending.size() >= maxQueued;
    }

    @Override
    public void execute(Runnable r) {
        executeDelayed(r, 0, null);
    }

    @Override
    public Future<?> submit(Runnable r) {
        return submitNamed(r, null);
    }

    @Override
    public <T> Future<T> submit(Runnable runnable, T v) {
        return submitWithResult(runnable, v, null);
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        return submitCallable(callable, null);
    }


    class BoundedFuture<T> extends NamedFutureTask<T> {
        Runnable runnable;

        public BoundedFuture(Runnable runnable, T result, String tag) {
            super(runnable, result, tag);
            this.runnable = runnable;
        }

        public BoundedFuture(Callable<T> callable, String tag) {
            super(callable, tag);
        }

        @Override
        public boolean equals(Object o) {
            // Matching the wrapped Runnable lets removeTask and moveTask find a queued wrapper by
            // the object the caller submitted. Futures built from a Callable have a null runnable
            // and match only themselves.
            return this == o || runnable == o;
        }

        @Override
        public void run() {
            try {
                super.run();
            } finally {
                // Runs in finally so a task that throws still releases its slot.
                onTaskFinished();
            }
        }
    }

    class BoundedRunnable extends NamedRunnable {
        Runnable runnable;

        BoundedRunnable(Runnable runnable, String tag) {
            super(tag);
            this.runnable = runnable;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || runnable == o;
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } finally {
                onTaskFinished();
            }
        }
    }
}
