/*
 * Runs on the host's main handler when QuotationCallback gets a result with show false, and hides
 * the K-line data layout.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * 隐藏图表
 *
 */
class HideChartRunnable implements Runnable {
	
	// 宿主引用
	final QuotationCallback callback;
	
	HideChartRunnable(QuotationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.home.klineDataLayout.setVisibility(View.GONE);
	}
}
