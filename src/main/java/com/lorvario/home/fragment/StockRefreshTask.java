/*
 * Fetches quotes for the fragment's stockCodes through LorvarioApi and passes the JSON to
 * parseStockQuotes. Unless the chart is paused, it also appends the JSON to the chart. It then
 * posts dataRunnable to the fragment's static handler, calling stopRefresh first when
 * MainApplication.isRunning is false. Null stockCodes does nothing, and any exception skips the
 * rest of the run.
 */
package com.lorvario.home.fragment;

import com.lorvario.MainApplication;
import com.lorvario.http.LorvarioApi;
import com.lorvario.util.AppUtils;

class StockRefreshTask implements Runnable{
	final HomeCardFragment cardFragment;

	StockRefreshTask(HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public void run() {
		try {
			if (cardFragment.stockCodes != null) {
				String json = LorvarioApi.getInstance().getStockRunByCodes(cardFragment.stockCodes);
				AppUtils.logMessage(
						2, "sendHomeStock json is"
								+ json);
				AppUtils
						.logMessage(
								4,
								"获取我的自选股实时5秒数据完成.......");
				cardFragment.parseStockQuotes(json);
				if (cardFragment.chartView != null
						&& !cardFragment.chartView.paused) {
					AppUtils.logMessage(
							4,
							"画线刷新调用.......");
					cardFragment.chartView.appendData(json,
							cardFragment.homeCode, "sh01");
				}
				if (!MainApplication.isRunning) {
					cardFragment.stopRefresh();
				}
				// The flag is cleared before dataRunnable is posted, so that runnable sees the
				// first load as done.
				MainApplication.firstStockLoad = false;
				HomeCardFragment.handler.post(cardFragment.dataRunnable);
			}
		} catch (Exception e) {
			
		}
	}
}
