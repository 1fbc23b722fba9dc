/*
 * Asks the buy activity for a market quote when run, catching any exception and logging only its
 * message at level 2.
 */
package com.lorvario.upgold;

import com.lorvario.util.AppUtils;

class BuyInitRunnable implements Runnable {
	final UPGoldBuyActivity activity;

	BuyInitRunnable(UPGoldBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.requestMarketQuote();
		} catch (Exception e) {
			AppUtils.logMessage(2, "Exception is " + e.getMessage());
		}
	}
}
