/*
 * Links the K-line chart's load start and end events to the host's loading bar. The bar is shown
 * when loading starts and hidden when it ends.
 */
package com.lorvario.weipan;

import android.view.View;

import com.lorvario.weipan.chart.KlineChartView;

/**
 * WeipanHomeActivity 首页加载进度监听
 *
 */
class LoadingVisibilityListener implements KlineChartView.HomeLandListener {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	LoadingVisibilityListener(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void onLoadStart() {
		home.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadEnd() {
		home.loadingBar.setVisibility(View.GONE);
	}
}
