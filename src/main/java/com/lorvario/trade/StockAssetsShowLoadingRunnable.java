/*
 * Hides the progress bar and shows the refresh icon; because it changes views, it must run on the
 * UI thread.
 */
package com.lorvario.trade;

import android.view.View;

/**
 * 隐藏加载进度，显示刷新图标
 */
class StockAssetsShowLoadingRunnable implements Runnable {
	final StockAssetsActivity activity;

	StockAssetsShowLoadingRunnable(StockAssetsActivity stockAssetsActivity) {
		activity = stockAssetsActivity;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshIcon.setVisibility(View.VISIBLE);
	}
}
