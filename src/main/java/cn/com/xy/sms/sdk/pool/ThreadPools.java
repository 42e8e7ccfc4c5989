/*
 * Gives short names to ThreadPoolManager's executors and to its thread-naming call.
 */
package cn.com.xy.sms.sdk.pool;

import cn.com.xy.sms.sdk.threadpool.ThreadPoolManager;

import java.util.concurrent.ExecutorService;

public class ThreadPools {
    /**
     * Read once when the class loads, so it keeps whatever executor serviceExecutor held at that
     * moment.
     */
    public static final ExecutorService updatePool = ThreadPoolManager.serviceExecutor;

    public static ExecutorService getParsePool() {
        return ThreadPoolManager.getParseExecutor();
    }

    public static void prepareThread(String name, int priority) {
        ThreadPoolManager.setThreadNameAndPriority(name, priority);
    }
}
