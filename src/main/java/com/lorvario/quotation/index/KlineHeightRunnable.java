/*
 * Sets the K-line chart header to the fuquan layout's height plus 8, then loads the fragment's
 * current cycle.
 */
package com.lorvario.quotation.index;

/**
 * 根据复权按钮高度调整K线图偏移，并加载当前周期的K线
 */
class KlineHeightRunnable implements Runnable {
	final IndexKlineFragment fragment;

	KlineHeightRunnable(IndexKlineFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		if (fragment.isAdded() && fragment.fuQuanLayout != null && fragment.klineChart != null) {
			fragment.klineChart.headerHeight = fragment.fuQuanLayout.getHeight() + 8;
			fragment.klineChart.requestLayout();
		}
		// Runs even when the fragment is detached or a view is null, so the cycle is selected on
		// every run.
		fragment.selectCycle(fragment.klineMethod);
	}
}
