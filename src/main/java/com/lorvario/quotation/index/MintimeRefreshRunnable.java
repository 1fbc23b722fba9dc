/*
 * Runnable wrapper that reloads the portrait mintime fragment by calling reloadData each time it
 * runs.
 */
package com.lorvario.quotation.index;

/**
 * 重新加载走势数据
 */
class MintimeRefreshRunnable implements Runnable {
	/**
	 * 同等于IndexMintimeFragment的this
	 */
	final IndexMintimeFragment fragment;

	MintimeRefreshRunnable(IndexMintimeFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		fragment.reloadData();
	}
}
