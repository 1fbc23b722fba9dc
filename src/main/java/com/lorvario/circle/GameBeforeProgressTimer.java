/*
 * Countdown shown in progressView. Each tick writes the remaining seconds, and finishing writes
 * the fixed text "0.0 %".
 */
package com.lorvario.circle;

import android.os.CountDownTimer;

import com.lorvario.util.TimeUtil;

/**
 * 倒计时显示，结束时显示 0.0 %
 */
class GameBeforeProgressTimer extends CountDownTimer {

	final GameBeforeActivity activity;

	GameBeforeProgressTimer(GameBeforeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Uses an empty prefix and then removes every space from the formatted text.
		activity.progressView.setText(TimeUtil.formatCountdown("", millisUntilFinished / 1000).replace(" ", ""));
	}

	@Override
	public void onFinish() {
		activity.progressView.setText("0.0 %");
	}
}
