/*
 * Receives quotation results from the K-line chart and moves the view work onto the host's main
 * handler. It posts ShowChartRunnable with the data when show is true, and HideChartRunnable
 * otherwise.
 */
package com.lorvario.weipan;

import com.lorvario.quotation.data.MarketData;
import com.lorvario.weipan.chart.KlineChartView;

/**
 * WeipanHomeActivity 行情回调：显示或隐藏K线数据
 */
class QuotationCallback implements KlineChartView.WeipanQuotationCallback {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	QuotationCallback(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void onResult(boolean show, MarketData chartInfo) {
		if (show) {
			home.mainHandler.post(new ShowChartRunnable(this, chartInfo));
		} else {
			home.mainHandler.post(new HideChartRunnable(this));
		}
	}
}
