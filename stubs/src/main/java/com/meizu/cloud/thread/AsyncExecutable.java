package com.meizu.cloud.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the phone vendor's cloud thread pool: runs work on a shared pool of background
 * threads; an optional done callback runs afterwards on the given handler (the main thread when
 * none is given), unless the task was cancelled.
 */
public final class AsyncExecutable {

    private static final AsyncExecutable INSTANCE = new AsyncExecutable();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private AsyncExecutable() {
    }

    public static AsyncExecutable get() {
        return INSTANCE;
    }

    public AsyncTask asyncExec(final Runnable work, final Runnable done, final Handler handler) {
        final AtomicReference<AsyncTask> ref = new AtomicReference<>();
        Future<?> future = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                work.run();
                if (done != null) {
                    Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            AsyncTask task = ref.get();
                            if (task == null || !task.isCanceled()) {
                                done.run();
                            }
                        }
                    });
                }
            }
        });
        AsyncTask task = new AsyncTask(future);
        ref.set(task);
        return task;
    }
}
