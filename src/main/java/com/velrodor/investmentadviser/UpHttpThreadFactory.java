/*
 * Names each new thread "UPHttpUtil-thread-" plus a counter starting at 1; getAndIncrement keeps
 * the numbers distinct when threads are created concurrently.
 */
package com.velrodor.investmentadviser;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class UpHttpThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "UPHttpUtil-thread-" + threadCounter.getAndIncrement());
    }

}
