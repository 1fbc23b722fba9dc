package com.lorvario.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.trade.entity.Hold;
import com.lorvario.util.IntentUtil;

/**
 * 处理持仓item点击执行时间
 */
class StockAssetsHoldItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final StockAssetsActivity activity;

	//初始化持仓item点击执行事件
	StockAssetsHoldItemClickListener(StockAssetsActivity assetsActivity) {
		activity = assetsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v,
			int position, long l) {
		Hold hold = (Hold) adapterView
				.getItemAtPosition(position);
		if (hold != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("hold", hold);
			if (activity.accountInfo != null) {
				bundle.putString("asset_balance",
						activity.accountInfo.assetBalance);
			}
			// zrsp is the previous close stored for the holding's quote (by its market and stock
			// code), 0 before the quotes have loaded.
			bundle.putDouble(
					"zrsp",
					activity
							.getPrice(
									activity
											.buildPriceKey(hold.exchangeType,
													hold.stockCode)));
			IntentUtil.startActivity(activity,
					StockInfoActivity.class, bundle);
		}


	}
}
