/*
 * Passes the fetch task fragment's stockData, downStat, pingStat and riseStat into updateQuote.
 * MintimeFetchRunnable posts it to the UI handler after a fetch.
 */
package com.lorvario.quotation.index;

/**
 * 刷新完成后，更新UI
 */
class MintimeFetchDoneRunnable implements Runnable {

	final MintimeFetchRunnable fetchTask;

	MintimeFetchDoneRunnable(MintimeFetchRunnable task) {
		fetchTask = task;
	}

	@Override
	public void run() {
		fetchTask.fragment.updateQuote(fetchTask.fragment.stockData, fetchTask.fragment.downStat,
				fetchTask.fragment.pingStat, fetchTask.fragment.riseStat);
	}
}
