/*
 * Runnable that, when run, tells the bank-securities transfer screen to restart its query.
 */
package com.lorvario.trade;

class BankSecuritiesTransferRunnable implements Runnable {

	final BankSecuritiesTransferActivity activity;

	BankSecuritiesTransferRunnable(BankSecuritiesTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.restartQuery();
	}

}
