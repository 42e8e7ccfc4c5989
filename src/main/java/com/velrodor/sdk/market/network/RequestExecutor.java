/*
 * Submits HTTP requests as HttpRequestTask jobs to one thread pool shared by all instances. Each
 * instance supplies the context and callback that its tasks use.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;

import com.velrodor.sdk.market.request.MarketRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用HTTP协议发送请求的类
 */
final class RequestExecutor {
    final Context context;
    final NetworkCallback callback;

    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new HttpThreadFactory();
    // 默认情况下发两个线程
    private static final Executor threadPool = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, taskQueue, threadFactory);

    RequestExecutor(Context context, NetworkCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    void submit(MarketRequest request) {
        threadPool.execute(new HttpRequestTask(this, request));
    }
}
