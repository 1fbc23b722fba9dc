/*
 * Countdown shown on the home card fragment. Each tick writes the remaining whole seconds,
 * formatted by TimeUtil.formatCountdown, into countDownText. On finish, the text switches to a
 * grabbing-in-progress label and home subscriptions are reloaded.
 */
package com.lorvario.home.fragment;

import android.os.CountDownTimer;
import android.util.Log;

import com.lorvario.util.TimeUtil;

class GrabCountDownTimer extends CountDownTimer {

	final HomeCardFragment.HomeSubTask holder;
	
	GrabCountDownTimer(HomeCardFragment.HomeSubTask holder, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.holder = holder;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.d("onTick", "millisUntilFinished==" + millisUntilFinished);
		// Milliseconds are truncated to whole seconds, so 65999 ms becomes 65.
		String time = TimeUtil.formatCountdown("", millisUntilFinished/1000);
		Log.d("onTick", "time==" + time);
		holder.cardFragment.countDownText.setText(time);
	}

	@Override
	public void onFinish() {
		holder.cardFragment.countDownText
				.setText("抢夺中...");
		holder.cardFragment.loadHomeSub(false);
		
	}
}
