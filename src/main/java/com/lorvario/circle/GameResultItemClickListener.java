/*
 * Handles taps on the game record list. The tapped row's CircleGameRank supplies the circle number
 * and game id, the activity supplies the role, and GameBeforeActivity is started with type 1.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleGameRank;
import com.lorvario.util.IntentUtil;

/**
 * 战绩列表点击事件
 *
 */
@SuppressWarnings("rawtypes")
class GameResultItemClickListener implements AdapterView.OnItemClickListener {
	
	final GameResultActivity activity;

	GameResultItemClickListener(GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CircleGameRank circleGameRank = (CircleGameRank) parent.getItemAtPosition(position);
		// A position whose item is null starts nothing, so only rows backed by data open the
		// detail screen.
		if (circleGameRank != null) {
            Bundle bundle = new Bundle();
            bundle.putString("circleNum", circleGameRank.circleNum);
            bundle.putLong("gameId", circleGameRank.gameId);
            bundle.putInt("role", activity.role);
            bundle.putInt("type", 1);
            IntentUtil.startActivity(activity, GameBeforeActivity.class, bundle);
		}
	}

}
