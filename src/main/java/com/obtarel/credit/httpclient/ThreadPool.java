package com.obtarel.credit.httpclient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The credit app's shared background pool. */
public class ThreadPool {
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(4);
}
