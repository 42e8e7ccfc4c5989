package com.meizu.flyme.wallet.card.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors: one single-thread queue for ordered start-up work and one cached
 * pool for independent jobs such as image downloads.
 */
public class ThreadUtils {
    private static volatile ExecutorService sSingle;
    private static volatile ExecutorService sCached;

    public static ExecutorService getSingleThreadExecutor() {
        if (sSingle == null) {
            synchronized (ThreadUtils.class) {
                if (sSingle == null) {
                    sSingle = Executors.newSingleThreadExecutor();
                }
            }
        }
        return sSingle;
    }

    public static ExecutorService getCachedExecutor() {
        if (sCached == null) {
            synchronized (ThreadUtils.class) {
                if (sCached == null) {
                    sCached = Executors.newCachedThreadPool();
                }
            }
        }
        return sCached;
    }
}
