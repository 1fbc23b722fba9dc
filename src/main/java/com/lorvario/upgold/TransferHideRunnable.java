package com.lorvario.upgold;

/**
 * Starts the first refresh of today's transfers and clears the autoRefresh flag.
 */
class TransferHideRunnable implements Runnable {
	final UPGoldCurrTransferActivity activity;

	TransferHideRunnable(UPGoldCurrTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setRefreshing();
		activity.autoRefresh = false;
	}
}
