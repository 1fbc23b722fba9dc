/*
 * Shared pool of five threads, created when the class loads. execute submits a task only while the
 * pool is running and the task is non-null; otherwise the task is dropped silently.
 */
package com.lorvario.subpush;

import java.util.concurrent.ExecutorService;

public class TaskExecutor {
	private static ExecutorService executor = null;

	static {
		initExecutor();
	}

	protected synchronized static void initExecutor() {
		if (executor == null) {
			executor = java.util.concurrent.Executors.newFixedThreadPool(5);
		}
	}

	public static final synchronized void execute(Runnable thread) {
		if (!executor.isTerminated() && !executor.isShutdown() && thread != null) {
			// 把任务thread交给executor线程池去执行
			executor.submit(thread);
		}
	}
}
