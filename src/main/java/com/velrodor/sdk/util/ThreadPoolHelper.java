/*
 * Runs SDK tasks on one shared, lazily created thread pool. The first execute call builds the
 * executor, and every later call reuses it. When all threads are busy and the 32-slot queue is
 * full, the oldest queued task is dropped to admit the new one.
 */
package com.velrodor.sdk.util;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.velrodor.sdk.b.a.base.CallbackBase;

public class ThreadPoolHelper {
	
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();

	/**
	 * Two CPUs give 4 core and 8 maximum threads; eight CPUs give 8 and 16, because only machines
	 * with at most two cores are doubled.
	 */
	private static final int corePoolSize = cpuCount <= 2 ? cpuCount * 2 : cpuCount;  // 核心线程数
	private static final int maxPoolSize = corePoolSize * 2;  // 最大线程数
	private static Executor executor = null;
	
	/**
	 * 提交任务
	 */
	public static void execute(ThreadPoolHelper.BaseTask task) { 
		if (null == executor) {
			// 等待队列长度
			final int waitingQueueLen = 32;
			executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
					60L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(waitingQueueLen),
					new ThreadFactory() {
						private final AtomicInteger threadNumber = new AtomicInteger(1);
						@Override
						public Thread newThread(Runnable runnable) {
							return new Thread(runnable, "SdkAide Executor #" + threadNumber.getAndIncrement());
						}
					}, new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		executor.execute(task);
	}
	
	/**
	 * Although BaseTask extends Thread, the pool only calls its run method on its own threads. The
	 * listener is held weakly, so a pending task does not keep it reachable.
	 */
	public abstract static class BaseTask extends Thread {
		protected int priority = -1;
		protected Map<String,Object> params = null;
		protected WeakReference<CallbackBase> listenerRef = null;
		
		public BaseTask(int p, CallbackBase listener, Map<String,Object> params) {
			priority = p;
			listenerRef = new WeakReference<CallbackBase>(listener);
			this.params = params;
		}
	}
}
