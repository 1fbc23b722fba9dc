/*
 * Adds four equivalent starters to AsyncTask. All of them run the task on the shared thread pool,
 * so several tasks can run in parallel, and each returns the task itself for chaining or later
 * cancel.
 */
package com.lorvario.task;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks. start, startTask, executeTask and executeParallel all run
 * the task on AsyncTask's thread pool and hand back the task, so callers can keep it to cancel later.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public final BaseAsyncTask<Params, Progress, Result> executeTask(Params... params) {
		// AsyncTask runs an instance only once, so a second call on the same task throws
		// IllegalStateException.
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		return this;
	}

	public final BaseAsyncTask<Params, Progress, Result> start(Params... params) {
		return executeTask(params);
	}

	public final BaseAsyncTask<Params, Progress, Result> startTask(Params... params) {
		return executeTask(params);
	}

	public final BaseAsyncTask<Params, Progress, Result> executeParallel(Params... params) {
		return executeTask(params);
	}
}
