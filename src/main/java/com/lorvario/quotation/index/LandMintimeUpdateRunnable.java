/*
 * Runnable wrapper that calls IndexMintimeLandFragment.refreshData each time it runs.
 */
package com.lorvario.quotation.index;

/**
 * 走势数据刷新
 */
class LandMintimeUpdateRunnable implements Runnable {
	final IndexMintimeLandFragment fragment;

	LandMintimeUpdateRunnable(IndexMintimeLandFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		fragment.refreshData();
	}
}
