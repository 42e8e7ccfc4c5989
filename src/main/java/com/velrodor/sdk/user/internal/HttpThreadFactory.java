/*
 * Names each new thread from a shared counter that starts at 1, so names run UPHttpUtil-thread-1,
 * -2 and so on.
 */
package com.velrodor.sdk.user.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class HttpThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "UPHttpUtil-thread-" + threadCount.getAndIncrement());
    }
}
