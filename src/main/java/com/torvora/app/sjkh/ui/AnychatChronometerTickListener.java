/*
 * Watches the chronometer's ticks and ends the anychat screen's recording through the activity.
 */
package com.torvora.app.sjkh.ui;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * A recording stops by itself at one minute.
 */
class AnychatChronometerTickListener implements Chronometer.OnChronometerTickListener {
	final SingleVideoActivityAnychat activity;

	AnychatChronometerTickListener(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Only state 1, recording, counts; a base of 10,000 ms and a clock of 70,000 ms give
		// 60,000, which stops it.
		if (activity.recordState == 1 && SystemClock.elapsedRealtime() - chronometer.getBase() >= 60 * 1000) {
			activity.stopRecording();
		}
	}
}
