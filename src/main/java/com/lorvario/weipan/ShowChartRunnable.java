/*
 * Posted by QuotationCallback to the main handler. It makes the K-line data layout visible, then
 * fills it with the market data given at construction.
 */
package com.lorvario.weipan;

import android.view.View;

import com.lorvario.quotation.data.MarketData;

/**
 * 显示图表
 *
 */
class ShowChartRunnable implements Runnable {
	
	// 宿主引用
	final QuotationCallback callback;
	final MarketData chartInfo;
	
	ShowChartRunnable(QuotationCallback callback, MarketData chartInfo) {
		this.callback = callback;
		this.chartInfo = chartInfo;
	}

	@Override
	public void run() {
		callback.home.klineDataLayout.setVisibility(View.VISIBLE);
		callback.home.updateKlineData(chartInfo);
	}
}
