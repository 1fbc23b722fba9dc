/*
 * Runnable wrapper that calls IndexMintimeLandFragment.updateViews each time it runs.
 */
package com.lorvario.quotation.index;

/**
 * 走势数据刷新
 */
class LandMintimeRefreshRunnable implements Runnable {
	final IndexMintimeLandFragment fragment;

	LandMintimeRefreshRunnable(IndexMintimeLandFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		fragment.updateViews();
	}
}
