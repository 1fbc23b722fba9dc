/*
 * Holds only a WeipanHomeActivity reference, so whatever delay it is posted with, the index task
 * starts from the activity's state at run time.
 */
package com.lorvario.weipan;

import android.util.Log;

/**
 * 延迟任务
 *
 */
class DelayedHomeLoadRunnable implements Runnable {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	DelayedHomeLoadRunnable(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void run() {
		Log.d("weipanHome", "postDelayed////////////");
		// Logs, then starts the home index task with the flag set to true.
		home.startWeipanHomeIndexTask(true);
	}
}
