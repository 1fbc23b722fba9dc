/*
 * Opens the game detail screen for the activity's current game when clicked. It passes the circle
 * number, the game id, the activity's role and a type of 1 in a bundle, and does nothing while
 * gameInfo is null.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

/**
 * 进入比赛详情
 *
 */
class GameResultEnterClickListener implements View.OnClickListener {
	
	final GameResultActivity activity;

	GameResultEnterClickListener(GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        if (null != activity.gameInfo) {
            Bundle bundle = new Bundle();
            bundle.putString("circleNum", activity.gameInfo.circleNum);
            bundle.putLong("gameId", activity.gameInfo.gameId);
            bundle.putInt("role", activity.role);
            bundle.putInt("type", 1);
            IntentUtil.startActivity(activity, GameBeforeActivity.class, bundle);
        }
	}

}
