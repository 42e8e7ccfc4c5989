/*
 * Process-wide singleton that runs submitted Runnables one at a time, in order, on a background
 * thread started lazily by enqueue.
 */
package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

public final class TaskQueue {
   private static TaskQueue instance = new TaskQueue();
   Thread worker = null;
   LinkedList<Runnable> tasks = new LinkedList<Runnable>();

   public static TaskQueue getInstance() {
      return instance;
   }

   public final synchronized void enqueue(Runnable runnable) {
      this.tasks.add(runnable);
      // A null worker means none is running, so one is started.
      if (this.worker == null) {
         this.worker = new Thread(new TaskRunner(this));
         this.worker.start();
      }

   }
}
