/*
 * Fires on the Timer's own thread and only posts a message, so every view update happens in
 * CountdownHandler.
 */
package com.lorvario.app.licai;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final FinancialDetailActivity.LoadDetailTask task;

	CountdownTask(
			FinancialDetailActivity.LoadDetailTask task2) {
		this.task = task2;
	}

	@Override
	public void run() {
		if(task.activity.countdownHandler != null)
			task.activity.countdownHandler.sendEmptyMessage(0);
	}
}
