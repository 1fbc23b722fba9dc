/*
 * Opens the game result screen for the loaded game, passing the circle number, game id and the
 * activity's role.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

class GameBeforeResultClickListener implements View.OnClickListener {

	final GameBeforeActivity activity;

	GameBeforeResultClickListener(GameBeforeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 有比赛信息时打开比赛结果页面。
		 */
		if (activity.gameInfo != null) {
			// A tap before gameInfo is loaded does nothing.
			Bundle bundle = new Bundle();
			bundle.putString("circleNum", activity.gameInfo.circleNum);
			bundle.putLong("gameId", activity.gameInfo.gameId);
			bundle.putInt("role", activity.role);
			IntentUtil.startActivity(activity, GameResultActivity.class, bundle);
		}
	}
}
