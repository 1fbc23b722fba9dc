/*
 * Runs when LuckyPanView reports that the pan has stopped; it only shows the short "抽奖结束" toast on
 * the activity and reads no prize.
 */
package com.lorvario.circle.gift;

import com.lorvario.circle.util.ui.LuckyPanView;
import com.lorvario.util.AppUtils;

/**
 * Told when the older lottery screen's pan stands on the prize drawn.
 */
class LotteryResultListener implements LuckyPanView.OnLuckyFinishListener {
	final CircleLucklyBakActivity activity;

	LotteryResultListener(CircleLucklyBakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		AppUtils.showShortToast("抽奖结束", activity);
	}
}
