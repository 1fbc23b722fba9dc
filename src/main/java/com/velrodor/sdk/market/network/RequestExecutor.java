/*
 * Runs each Request on a thread pool and hands the response to a ChannelCallback. The pool, its
 * queue and its thread factory are static, so every instance shares the same two worker threads
 * and one queue.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;

import com.tormetra.network.android.NetworkEngine;
import com.tormetra.network.android.Request;
import com.tormetra.network.android.Response;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行情接口执行者
 */
final class RequestExecutor {
    /**
     * Bounded at 256 waiting tasks; with both threads busy and the queue full, execute throws
     * RejectedExecutionException back to the caller of send.
     */
    private static final BlockingQueue<Runnable> requestQueue = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "UPMarketHttpNetwork-thread-" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Core and maximum size are both 2, so exactly two threads serve all requests and the
     * 10-second keep-alive does not retire them.
     */
    private static final Executor executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, requestQueue, threadFactory);

    final Context context;
    final ChannelCallback listener;

    RequestExecutor(Context context, ChannelCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    void send(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs synchronously on a pool thread, so the listener is also called on that
                // thread; every response, including a null one, goes to onSuccess for the listener
                // to judge.
                final Response response = NetworkEngine.getInstance(context).execute(request);
                if (listener != null) {
                    listener.onSuccess(request, response);
                }
            }
        });
    }
}
