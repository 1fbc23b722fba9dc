/*
 * Counts down to a game's start for one list row. Each tick writes the remaining whole seconds
 * into the holder's countdown text, and that text is hidden when time runs out.
 */
package com.lorvario.circle.adapter;

import android.os.CountDownTimer;
import android.view.View;

import com.lorvario.util.TimeUtil;

class GameStartCountDown extends CountDownTimer {
	final GameListAdapter.GameListHolder holder;
	
	public GameStartCountDown(GameListAdapter.GameListHolder holder, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.holder = holder;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		holder.countDownView.setText(TimeUtil.formatCountdown("离比赛开始:", millisUntilFinished / 1000));
		
		
	}
	
	@Override
	public void onFinish() {
		holder.countDownView.setVisibility(View.GONE);
		
	}
}
