/*
 * Runs on the worker thread started by TaskQueue, taking tasks from the front of the owner's list
 * until it is empty, then clearing owner.worker.
 */
package com.alipay.apmobilesecuritysdk.task;

final class TaskRunner implements Runnable {
    final TaskQueue owner;

    TaskRunner(TaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Priority 0 is the default Android thread priority.
            android.os.Process.setThreadPriority(0);

            while(!this.owner.tasks.isEmpty()) {
                Runnable task = this.owner.tasks.get(0);
                this.owner.tasks.remove(0);
                if (task != null) {
                    task.run();
                }
            }
        } catch (Exception e) {
            // a failing task stops this worker; the next enqueue starts a new one
        } finally {
            // Runs even after a task throws, so a later enqueue can start a new thread.
            this.owner.worker = null;
        }
    }
}
