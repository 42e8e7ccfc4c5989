/*
 * Runs submitted tasks one at a time, in submission order, on the shared TaskExecutor pool.
 * current holds the running task, or null when idle. A submission starts at once when idle and
 * otherwise waits in queue. Each wrapper's run ends with scheduleNext, which hands the next queued
 * task to the pool or resets current to null, so the chain continues even when a task throws.
 */
package com.ixterio.worker.task;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class SerialExecutor extends TaskExecutor {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private Object current;

    private synchronized void scheduleNext() {
        // Assigning the poll result clears current when the queue is empty, so the next submission
        // starts directly.
        if ((current = queue.poll()) != null) {
            pool.execute((Runnable) current);
        }
    }

    /**
     * Shares the monitor with scheduleNext, so a submission cannot slip in between a finished task
     * finding the queue empty and current being cleared.
     */
    private synchronized void schedule(NamedFutureTask runnable) {
        if (current == null) {
            current = runnable;
            pool.execute(runnable);
        } else {
            queue.offer(runnable);
        }
    }

    public <T> Future<T> submitWithResult(Runnable task, T result, String tag) {
        NamedFutureTask<T> future = new NamedFutureTask<T>(task, result, tag) {
            @Override
            public void run() {
                try {
                    // super.run stores the result or the exception in the future, and the finally
                    // block moves the chain on either way.
                    super.run();
                } finally {
                    scheduleNext();
                }
            }
        };
        schedule(future);
        return future;
    }

    public <T> Future<T> submitCallable(Callable<T> task, String tag) {
        NamedFutureTask<T> future = new NamedFutureTask<T>(task, tag) {
            @Override
            public void run() {
                try {
                    super.run();
                } finally {
                    scheduleNext();
                }
            }
        };
        schedule(future);
        return future;
    }

    public synchronized void executeNamed(Runnable runnable, String tag) {
        NamedRunnable namedRunnable = new NamedRunnable(tag) {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    scheduleNext();
                }
            }
        };

        // Repeats the start-or-queue step of schedule inline, because NamedRunnable is not a
        // NamedFutureTask.
        if (current == null) {
            current = namedRunnable;
            pool.execute(namedRunnable);
        } else {
            queue.offer(namedRunnable);
        }
    }

    public Future<?> submitNamed(Runnable runnable, String tag) {
        NamedFutureTask<Void> future = new NamedFutureTask<Void>(runnable, null, tag) {
            @Override
            public void run() {
                try {
                    super.run();
                } finally {
                    scheduleNext();
                }
            }
        };
        schedule(future);
        return future;
    }

    @Override
    public void execute(Runnable r) {
        executeNamed(r, null);
    }

    @Override
    public Future<?> submit(Runnable r) {
        return submitNamed(r, null);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return submitWithResult(task, result, null);
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        return submitCallable(callable, null);
    }
}
