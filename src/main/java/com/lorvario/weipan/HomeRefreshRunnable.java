/*
 * Runnable that reloads chart data on the activity held by the given HomeChartReloadListener.
 */
package com.lorvario.weipan;

/**
 * 刷新首页数据
 *
 */
class HomeRefreshRunnable implements Runnable {
	
	// 宿主引用
	final HomeChartReloadListener home;
	
	HomeRefreshRunnable(HomeChartReloadListener home) {
		this.home = home;
	}

	@Override
	public void run() {
		home.activity.loadChartData();
	}
}
