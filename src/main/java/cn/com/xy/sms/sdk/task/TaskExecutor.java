/*
 * Gives ThreadPoolManager's single-thread background executor a second name; both refer to one
 * thread.
 */
package cn.com.xy.sms.sdk.task;

import cn.com.xy.sms.sdk.threadpool.ThreadPoolManager;

import java.util.concurrent.ExecutorService;

public class TaskExecutor {
    public static final ExecutorService executor = ThreadPoolManager.backgroundExecutor;
}
