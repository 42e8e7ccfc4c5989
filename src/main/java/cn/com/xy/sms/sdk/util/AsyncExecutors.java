/*
 * A further single-thread executor, separate from ThreadPoolManager's, that runs its tasks one at
 * a time.
 */
package cn.com.xy.sms.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
