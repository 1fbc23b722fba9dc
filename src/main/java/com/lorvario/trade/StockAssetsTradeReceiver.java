/*
 * Reacts to broadcasts by asking StockAssetsActivity to query its assets again.
 */
package com.lorvario.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 委托下单之后 (TRADE_ACTION_NOTIFICATION_ENTRUSTORDER) 重新查询账户资产
 */
class StockAssetsTradeReceiver extends BroadcastReceiver {

	final StockAssetsActivity activity;

	StockAssetsTradeReceiver(StockAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or any other action is ignored.
		if (intent != null && "TRADE_ACTION_NOTIFICATION_ENTRUSTORDER".equals(intent.getAction())) {
			activity.queryAssets();
		}
	}
}
