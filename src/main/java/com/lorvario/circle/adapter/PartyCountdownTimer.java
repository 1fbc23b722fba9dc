/*
 * Per-second countdown for one party row: each tick writes the remaining time into the holder's
 * countdown view, and finishing switches the row to its ended state.
 */
package com.lorvario.circle.adapter;

import android.os.CountDownTimer;
import android.view.View;

import com.lorvario.circle.adapter.PartyListAdapter.PartyItemHolder;
import com.lorvario.util.TimeUtil;

class PartyCountdownTimer extends CountDownTimer {
	final PartyItemHolder holder;

	PartyCountdownTimer(PartyItemHolder holder, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.holder = holder;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the milliseconds; for example, 65,400 ms left becomes 65 seconds.
		String timeStr = TimeUtil.formatCountdown("倒计时:", millisUntilFinished/1000);
		holder.countDownView.setText(timeStr);
	}

	@Override
	public void onFinish() {
		holder.cancelledView.setVisibility(View.GONE);
		holder.signingView.setVisibility(View.GONE);
		holder.countDownView.setVisibility(View.GONE);
		holder.endedView.setVisibility(View.VISIBLE);
	}
}
