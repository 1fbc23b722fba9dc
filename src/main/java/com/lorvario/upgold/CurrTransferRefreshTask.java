/*
 * The flag is cleared after setRefreshing, so later checks of autoRefresh see the first refresh as
 * begun.
 */
package com.lorvario.upgold;

/**
 * Starts the first refresh of today's transfers and clears the autoRefresh flag.
 */
class CurrTransferRefreshTask implements Runnable {
	final UPGoldCurrTransferActivity activity;

	CurrTransferRefreshTask(UPGoldCurrTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setRefreshing();
		activity.autoRefresh = false;
	}
}
