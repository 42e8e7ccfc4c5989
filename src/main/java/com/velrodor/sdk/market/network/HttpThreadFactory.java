package com.velrodor.sdk.market.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the quote HTTP threads and keeps them in the background. */
final class HttpThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "UPMarket_Http#" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
