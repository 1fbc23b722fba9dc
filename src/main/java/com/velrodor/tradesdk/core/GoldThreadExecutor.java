/*
 * Runs GoldTask objects on a shared thread pool in one of two ways. enqueue puts tasks into a
 * bounded queue that a single QueueWorker drains in order, so they run one after another. execute
 * hands each task to its own pool runnable, so it can run alongside other tasks. The worker and
 * the pool are both created on first use and then kept for the life of the process.
 */
package com.velrodor.tradesdk.core;

import com.velrodor.tradesdk.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务池
 */

class GoldThreadExecutor {

    /**
     * 待执行任务队列
     */
    final static BlockingQueue<GoldTask> taskQueue = new LinkedBlockingQueue<>(256);

    /**
     * Created by the first enqueue call and reused by later calls, so one loop serves the whole
     * queue.
     */
    private static QueueWorker worker;

    /**
     * 核心线程池大小
     */
    private static final int corePoolSize;

    /**
     * 最大线程池大小
     */
    private static final int maxPoolSize;

    /**
     * CPU数量
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private static Executor executor = null;

    static {
        // With 1 CPU this gives 2 core threads and 4 maximum; with 2 CPUs, 4 and 8; with 8 CPUs, 8
        // and 16.
        corePoolSize = cpuCount <= 2 ? cpuCount * 2 : cpuCount;
        maxPoolSize = corePoolSize * 2;
    }

    /**
     * 把Task放入任务队列中
     */
    public static void enqueue(GoldTask task){
        if (task == null){
            Logger.error("UPGoldThreadExecutor", "enqueue - task is NULL, return!");
            return;
        }
        if (worker == null){
            worker = new QueueWorker();
            runOnPool(worker);
        }
        // add throws IllegalStateException when 256 tasks are already waiting.
        taskQueue.add(task);
    }

    private static void runOnPool(Thread runnable){
        if (executor == null) {
            // Threads beyond the core count start only once the 32-slot work queue is full. When
            // threads are at maxPoolSize and the queue is full, the oldest waiting runnable is
            // dropped to admit the new one. Idle threads above the core count exit after 60
            // seconds.
            executor = new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    60,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(32),
                    new ThreadFactory() {
                        private final AtomicInteger threadNumber = new AtomicInteger(1);
                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "Executor #" + threadNumber.getAndIncrement());
                        }
                    },
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        executor.execute(runnable);
    }

    /**
     * 处理立即执行的任务
     */
    public static void execute(GoldTask task){
        if (task == null){
            Logger.error("UPGoldThreadExecutor", "execute - task is NULL, return!");
            return;
        }

        // SingleTaskThread is used only as a Runnable here; its run() executes on a pool thread.
        runOnPool(new SingleTaskThread(task));
    }

    /**
     * Worker线程，逐个执行队列中的任务
     */
    private static class QueueWorker extends Thread {
        @Override
        public void run() {
            // Lowers the priority of the pool thread this loop occupies; the loop never returns,
            // so that thread stays with the worker.
            android.os.Process.setThreadPriority(10);
            GoldTask task;
            while (true) {
                try {
                    // take blocks until a task arrives; catching exceptions keeps one failing task
                    // from ending the loop.
                    if ((task = taskQueue.take()) != null){
                        task.execute();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理单个任务的线程
     */
    private static class SingleTaskThread extends Thread{
        private GoldTask task;
        public SingleTaskThread(GoldTask task){
            this.task = task;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(10);
            if (task != null){
                task.execute();
            }
        }
    }

}
