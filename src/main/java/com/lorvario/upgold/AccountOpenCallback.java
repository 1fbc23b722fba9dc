/*
 * Runs when the trade SDK answers and dismisses the progress dialog in both outcomes. On success
 * it sets both static MainApplication flags, logged out and login changed, before finishing; on
 * failure GoldTradeUtils.handleError gets the code and message.
 */
package com.lorvario.upgold;

import com.lorvario.MainApplication;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

/**
 * Ends the gold account's session: on success the login is cleared and the account screen
 * closes; a failure keeps it open with the error shown.
 */
class AccountOpenCallback implements UPGoldCallback {
	final UPGoldAccountActivity activity;

	AccountOpenCallback(UPGoldAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UPGoldBaseResponse response) {
		activity.dismissProgressDialog();
		if (response.isSuccess()) {
			MainApplication.upGoldLoggedIn = false;
			MainApplication.upGoldLoginChanged = true;
			activity.finish();
		} else {
			GoldTradeUtils.handleError(activity, response.getErrorCode(), response.getError());
		}
	}
}
