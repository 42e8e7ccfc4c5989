/*
 * Runs doInBackground2 on a BoundedExecutor thread and delivers the outcome on the main thread
 * through one static Handler. start marks the task RUNNING, calls onPreExecute on the calling
 * thread and hands the FutureTask to the executor. The callable posts the result itself, and the
 * FutureTask's done() posts only when the callable never began, so each task normally reaches
 * finish2 once. finish2 calls onPrepareFinish, leaves its group, runs onCancelled or
 * onPostExecute, then sets FINISHED. Groups registered through CallbackRegistry reach
 * onStateChanged to cancel the task or shift its priority, and subclasses supply execute,
 * createExecutor and the background work.
 */
package com.ixterio.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ixterio.worker.listener.CallbackRegistry;
import com.ixterio.worker.listener.StateListener2;
import com.ixterio.worker.log.LogRouter;
import com.ixterio.worker.task.BoundedExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户界面异步任务
 * <p>在工作线程中执行后台操作, 然后在UI线程中发布结果
 */
public abstract class UIAsyncTask<Params, Progress, Result> implements StateListener2 {

    /**
     * Class name, or the class name plus "-" and taskId; the key-based subclasses use it as their
     * default key.
     */
    protected final String fullName;
    /**
     * Log tag: the taskId if one is given, otherwise the simple class name.
     */
    protected final String simpleName;

    /**
     * One main-looper handler shared by all tasks; message 1 finishes a task and message 2
     * delivers progress.
     */
    private static MainHandler handler = new MainHandler();
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    private BoundedExecutor executor;

    /**
     * Set in FutureTask.done(), whether the work completed, failed or was cancelled.
     */
    private volatile boolean done = false;
    /**
     * PENDING until start, RUNNING after it, and FINISHED only after finish2 has run on the main
     * thread.
     */
    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * True once call() has begun; deliverResult uses it to decide whether done() must post the
     * result itself.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * -1 to 1 after setPriority clamps it, or Integer.MAX_VALUE, which stops cancel and
     * adjustPriority from touching the executor's queue.
     */
    private volatile int priority = 0;
    private int group = 0;
    /**
     * Milliseconds spent in call(), measured only while logging is enabled.
     */
    private int execTime;


    /**
     * 默认构造方法
     */
    public UIAsyncTask() {
        this(null);
    }

    public UIAsyncTask(String taskId) {
        String name = getClass().getName();

        // Example: taskId "upload" on class a.b.Foo gives simpleName "upload" and fullName
        // "a.b.Foo-upload".
        if (TextUtils.isEmpty(taskId)) {
            String simple = getClass().getSimpleName();
            fullName = name;
            if (TextUtils.isEmpty(simple)) {
                // Anonymous classes have an empty simple name; "a.b.Foo$1" gives dot = 4 and
                // "Foo$1", and a name without a dot gives dot = 0 and is kept whole.
                int dot = name.lastIndexOf('.') + 1;
                simpleName = dot > 0 ? name.substring(dot) : name;
            } else {
                simpleName = simple;
            }
        } else {
            simpleName = taskId;
            fullName = name + "-" + taskId;
        }

        worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Set first, so done() knows this callable, not done(), will post the result.
                started.set(true);

                Result result = null;

                long time = LogRouter.getInstance().isEnabled() ? System.nanoTime() : 0;

                try {
                    // A task cancelled before a worker picked it up skips the work and posts a
                    // null result.
                    if (!isCancelled()) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        result = doInBackground2(params);
                    }
                } catch (Throwable e) {
                    // Any throwable from the background work marks the task cancelled, so finish2
                    // calls onCancelled instead of onPostExecute.
                    cancelled.set(true);
                    LogRouter.getInstance().error(simpleName, e);
                }

                if (LogRouter.getInstance().isEnabled())
                    execTime = (int) ((System.nanoTime() - time) / 1000000);

                // Posts even after a skip or failure, so finish2 still runs; returning the result
                // lets the FutureTask hold it for getResult.
                return postResult(result);
            }
        };

        future = new FutureTask<Result>(worker) {

            @Override
            protected void done() {
                done = true;
                try {
                    // deliverResult posts only when call() never began, so a started task is not
                    // finished twice.
                    deliverResult(get());
                } catch (InterruptedException e) {
                    Log.w(simpleName, e);
                } catch (ExecutionException e) {
                    // call() catches throwables only around doInBackground2, so this wraps a
                    // failure from elsewhere in call(), such as postResult.
                    throw new RuntimeException("An e occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before running: a null result is posted, and finish2 then calls
                    // onCancelled.
                    deliverResult(null);
                }
            }
        };
    }

    private void logEvent(String ev) {
        if (LogRouter.getInstance().isEnabled()) {
            StringBuilder message = new StringBuilder(64);
            message.append("task ").append(ev).append("  ");
            // Execution time is printed only for tasks whose callable began.
            if (started.get()) {
                message.append("execute:").append(execTime).append("ms");
            }
            Log.d(simpleName, message.toString());
        }
    }

    /**
     * 从控制组注销
     */
    private void unbindGroup() {
        // 0 means no group; onStateChanged clears the group before cancelling, so this then skips
        // unregistering.
        if (group != 0) {
            CallbackRegistry.unregister(group, this);
        }
    }

    /**
     * 获得worker线程结果
     *
     * @param result 来自<em>doInBackground2()</em>的结果
     */
    private void deliverResult(Result result) {
        if (!started.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        // MainHandler runs message 1 through finish2; the result travels as the only element of
        // TaskMessage.data.
        handler.obtainMessage(1, new TaskMessage<>(this, result))
                .sendToTarget();
        return result;
    }

    /**
     * 改变当前任务的优先级
     */
    private void adjustPriority(int delta) {
        // Does nothing before start, when executor is null, or for MAX_VALUE; otherwise the
        // executor returns the task's new priority.
        if (executor != null && priority != Integer.MAX_VALUE)
            priority = executor.moveTask(future, priority, delta);
    }

    /**
     * 完成任务
     *
     * @param result 来自于对<em>postResult()</em>的结果
     */
    private void finish2(Result result) {
        // Runs before the callbacks, while status is still PENDING or RUNNING; the key-based
        // subclasses use that status to free a queue slot or a running key.
        onPrepareFinish();
        unbindGroup();
        if (isCancelled()) {
            logEvent("cancel");
            onCancelled(result);
        } else {
            logEvent("finish");
            onPostExecute(result);
        }
        // Set last, so the callbacks above still see the earlier status.
        status = Status.FINISHED;
    }

    /**
     * 设置执行优先级.
     * <p>值限制在 -1, 0 和 1 之间, {@link Integer#MAX_VALUE} 除外
     */
    public UIAsyncTask<Params, Progress, Result> setPriority(int priority) {
        if (priority != Integer.MAX_VALUE) {
            // Example: 5 becomes 1, -3 becomes -1, and 0 stays 0; only the field changes, so an
            // already queued task is not moved.
            if (priority > 1) {
                priority = 1;
            } else if (priority < -1) {
                priority = -1;
            }
        }

        this.priority = priority;
        return this;
    }

    /**
     * 阻塞并等待执行结果.
     *
     * @return 结果计算
     */
    public final Result getResult(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        // Blocks on the FutureTask; a cancelled task throws CancellationException here.
        return future.get(timeout, unit);
    }

    /**
     * 执行后台算法
     *
     * <p>在非UI线程调用
     *
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    protected abstract Result doInBackground2(Params... params);

    /**
     * 在后台计算之前执行
     */
    protected void onPreExecute() {
    }

    /**
     * <p>在UI线程中, 计算成功之后执行
     *
     * @param result 计算的结果.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 取消当前任务
     *
     * @param mayInterruptIfRunning 是否中断正在执行任务的线程
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first, so call() skips doInBackground2 if it has not reached it yet, and
        // finish2 picks onCancelled.
        cancelled.set(true);
        // Before start, executor is null, so only the FutureTask is cancelled.
        if (executor != null && priority != Integer.MAX_VALUE)
            executor.removeTask(future, priority);
        // If the FutureTask was not yet complete, this triggers done(), which posts a null result
        // when call() never began.
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * 设置任务所属的组, 并注册到该组
     *
     * @param group 组ID
     */
    public UIAsyncTask<Params, Progress, Result> setGroup(int group) {
        this.group = group;
        // Registration routes the group's state changes to onStateChanged; unbindGroup in finish2
        // undoes it.
        CallbackRegistry.register(group, this);
        return this;
    }

    /**
     * 任务被取消后在UI线程中调用
     *
     * @param result 计算的结果
     * @see #onPostExecute(Object)
     */
    protected void onCancelled(Result result) {
        // Default forwards to onCancelComplete; an override that skips super loses that hook.
        onCancelComplete();
    }

    public abstract void execute(Params... params);

    /**
     * 任务开始执行时用来获取执行器
     *
     * @return an instance of executor
     */
    protected abstract BoundedExecutor createExecutor();

    @Override
    public final void onStateChanged(int state) {
        // 状态 0 时取消任务, 1 和 2 时调整优先级
        if (state == 0) {
            // Tasks already cancelled or finished are ignored.
            if (!isCancelled() && status != Status.FINISHED) {
                group = 0;
                cancel(true);
            }
        } else if (state == 1)
            adjustPriority(1);
        else if (state == 2)
            adjustPriority(-1);
    }

    /**
     * 参数为后台任务
     */
    @SafeVarargs
    protected final void setParams(Params... params) {
        // Stored on the callable before scheduling; call() passes them to doInBackground2.
        worker.params = params;
    }

    protected void onCancelComplete() {
    }

    /**
     * 在UI线程中处理进度更新
     *
     * @param values 值集合
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 在任务结束前调用
     */
    protected void onPrepareFinish() {
    }

    public final Status getStatus() {
        return status;
    }

    /**
     * @return 后台任务是否已结束
     */
    public final boolean isDone() {
        return done;
    }

    /**
     * 是否一个任务被取消
     *
     * @return 任务被取消
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * 开始任务
     *
     * @return 是否成功启动
     */
    protected final boolean start() {
        // Only a PENDING task starts; a false return tells the key-based subclasses not to record
        // it as running.
        if (status != Status.PENDING)
            return false;

        status = Status.RUNNING;
        // onPreExecute runs on the thread that calls start, before the executor is chosen.
        onPreExecute();
        executor = createExecutor();
        // The same priority is later passed to moveTask and removeTask to find the task again.
        executor.executeDelayed(future, priority, simpleName);
        return true;
    }

    /**
     * 拒绝一个任务
     */
    protected void reject() {
        logEvent("reject");
        // Thrown out of execute, so the caller sees the rejection while status stays PENDING.
        throw new RejectedExecutionException("to much tasks on queue");
    }

    /**
     * Bound to the main looper, so finish2 and onProgressUpdate run on the UI thread whichever
     * thread posted.
     */
    private static class MainHandler extends Handler {

        private MainHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            TaskMessage<?> message = (TaskMessage<?>) msg.obj;
            if (msg.what == 1) {
                message.task.finish2(message.data[0]);
            } else if (msg.what == 2) {
                // The whole data array is passed on as the progress values.
                message.task.onProgressUpdate(message.data);
            }
        }
    }

    public enum Status {
        /**
         * 表示任务还没被执行
         */
        PENDING,
        /**
         * 表示任务正在执行
         */
        RUNNING,
        /**
         * 表示执行完毕
         */
        FINISHED,
    }

    /**
     * Carries the params from setParams into call().
     */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Pairs a task with its payload for MainHandler; varargs lets one result or many progress
     * values travel the same way.
     */
    private static class TaskMessage<Data> {
        final UIAsyncTask task;
        final Data[] data;

        @SafeVarargs
        TaskMessage(UIAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
