/*
 * Forwards the K-line chart's change events to IndexKlineFragment: clearing the quote goes to
 * clearQuote, and a fuquan toggle updates the fragment's button.
 */
package com.lorvario.quotation.index;

import com.lorvario.quotation.kline.KlineChartView;

/**
 * K线图回调：清除行情提示，更新复权按钮
 */
class KlineCallback implements KlineChartView.KlineChangeListener {
	final IndexKlineFragment fragment;

	KlineCallback(IndexKlineFragment host) {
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
