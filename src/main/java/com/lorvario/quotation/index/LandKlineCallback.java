/*
 * Forwards the landscape K-line chart's events to IndexKlineLandFragment: clearing the quote goes
 * to clearQuote, and a fuquan toggle updates its button.
 */
package com.lorvario.quotation.index;

import com.lorvario.quotation.kline.KlineChartView;

/**
 * K线图回调：清除行情提示，更新复权按钮
 */
class LandKlineCallback implements KlineChartView.KlineChangeListener {
	final IndexKlineLandFragment fragment;

	LandKlineCallback(IndexKlineLandFragment host) {
		fragment = host;
	}

	@Override
	public void onClearQuote() {
		fragment.clearQuote();
	}

	@Override
	public void onFuQuanChanged(boolean fuQuan) {
		fragment.updateFuQuanButton(fuQuan);
	}
}
