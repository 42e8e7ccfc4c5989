/*
 * Base for executors that share one static thread pool and label its threads with task tags. The
 * pool has no thread limit: its SynchronousQueue hands each task straight to an idle thread or a
 * new one, and idle threads end after 60 seconds. Subclasses queue and throttle their own tasks
 * before passing them on. Before each task runs, beforeExecute renames the thread to carry the tag
 * from a NamedFutureTask or NamedRunnable, and the lifecycle and invoke methods all act on that
 * shared pool.
 */
package com.ixterio.worker.task;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskExecutor implements ExecutorService {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Numbers threads from 1 across the whole process, because the factory is static.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, formatTaskName(counter.getAndIncrement(), null));
        }
    };

    public static final ExecutorService pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory) {
        @Override
        protected void beforeExecute(Thread thread, Runnable r) {
            super.beforeExecute(thread, r);
            String tag;
            if (r instanceof NamedFutureTask) {
                NamedFutureTask<?> task = (NamedFutureTask<?>) r;
                tag = task.tag;
            } else if (r instanceof NamedRunnable) {
                NamedRunnable runnable = (NamedRunnable) r;
                tag = runnable.tag;
            } else {
                // A task without a tag leaves the thread name as the previous task left it.
                return;
            }

            String threadName = thread.getName();
            threadName = replaceTaskTag(threadName, tag);
            thread.setName(threadName);
        }
    };

    public static String formatTaskName(int index, String tag) {
        // Example: index 4 with tag "io" gives "WorkTask #4 #io", and a null or empty tag gives
        // "WorkTask #4".
        if (TextUtils.isEmpty(tag)) {
            return "WorkTask #" + index;
        }
        return "WorkTask #" + index + " #" + tag;
    }

    /**
     * Example: "WorkTask #3 #old" splits into three parts and becomes "WorkTask #3 #new", or
     * "WorkTask #3" when the tag is empty. A name with fewer than three parts, such as "WorkTask
     * #3", is rebuilt by formatTaskName with index 0.
     */
    public static String replaceTaskTag(String threadName, String tag) {
        if (TextUtils.isEmpty(threadName)) {
            return formatTaskName(0, tag);
        }
        String[] target = threadName.split("#");
        if (target.length > 2) {
            if (TextUtils.isEmpty(tag)) {
                return target[0] + "#" + target[1].trim();
            }
            return target[0] + "#" + target[1] + "#" + tag;
        }
        return formatTaskName(0, tag);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return pool.awaitTermination(timeout, unit);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return pool.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return pool.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return pool.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return pool.invokeAny(tasks, timeout, unit);
    }

    @Override
    public boolean isShutdown() {
        return pool.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return pool.isTerminated();
    }

    @Override
    public void shutdown() {
        // Shuts down the shared pool, which stops every executor built on this class, not only
        // this one.
        pool.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return pool.shutdownNow();
    }

    /**
     * The pool's beforeExecute reads tag to name the running thread; a null or empty tag gives a
     * name without a tag.
     */
    static class NamedFutureTask<T> extends FutureTask<T> {
        final String tag;

        NamedFutureTask(Runnable runnable, T result, String tag) {
            super(runnable, result);
            this.tag = tag;
        }

        NamedFutureTask(Callable<T> callable, String tag) {
            super(callable);
            this.tag = tag;
        }
    }

    abstract static class NamedRunnable implements Runnable {
        final String tag;

        NamedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
