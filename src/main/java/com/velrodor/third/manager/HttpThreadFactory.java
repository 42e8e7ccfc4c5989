/*
 * Names each thread of the login thread pool "UPHttpUtil-thread-N", with N counting up from 1 for
 * each new thread.
 */
package com.velrodor.third.manager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class HttpThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "UPHttpUtil-thread-" + threadCounter.getAndIncrement());
    }
}
