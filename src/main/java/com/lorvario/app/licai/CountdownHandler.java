/*
 * Handles each countdown tick on the thread that created the activity's handler. It refreshes the
 * remaining-time text and drops the timer once the end time is reached.
 */
package com.lorvario.app.licai;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final FinancialDetailActivity activity;

	CountdownHandler(
			FinancialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);
		// each tick advances the current time by one second
		activity.startTime = activity.startTime + 1000;
		if (activity.timeText != null) {

			activity.timeText.setText(activity.formatCountdown(activity.endTime,
					activity.startTime));
		}

		// Cancelling and nulling the timer here stops further ticks from arriving.
		if (activity.endTime - activity.startTime <= 0) {
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
		}

	}
}
