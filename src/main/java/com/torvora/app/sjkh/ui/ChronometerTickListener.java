/*
 * On each tick, ends the video screen's recording once its chronometer has run for a minute.
 */
package com.torvora.app.sjkh.ui;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * A recording stops by itself at one minute, the recorder's limit.
 */
class ChronometerTickListener implements Chronometer.OnChronometerTickListener {
	final SingleVideoActivity activity;

	ChronometerTickListener(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (activity.recording && SystemClock.elapsedRealtime() - chronometer.getBase() >= 60 * 1000) {
			// Stopping the clock here ends the ticks, so this check cannot fire a second time.
			chronometer.stop();
			activity.stopRecording();
		}
	}
}
