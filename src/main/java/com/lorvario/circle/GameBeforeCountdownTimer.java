/*
 * Counts down to the game's end. Each tick writes the remaining time to countdownView, and
 * finishing writes a fixed ended message.
 */
package com.lorvario.circle;

import android.os.CountDownTimer;

import com.lorvario.util.TimeUtil;

/**
 * 比赛倒计时
 */
class GameBeforeCountdownTimer extends CountDownTimer {

	final GameBeforeActivity activity;

	GameBeforeCountdownTimer(GameBeforeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Milliseconds are cut to whole seconds, so 5999 ms left is passed as 5.
		activity.countdownView.setText(TimeUtil.formatCountdown("离比赛结束:", millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.countdownView.setText("比赛已结束");
	}
}
