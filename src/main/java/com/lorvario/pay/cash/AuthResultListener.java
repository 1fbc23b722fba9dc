/*
 * Pay password result handler for the WeChat withdrawal screen.
 */
package com.lorvario.pay.cash;

import com.lorvario.pay.auth.dialog.AuthProgressDialog;
import com.lorvario.util.AppUtils;

/**
 * Once the pay password is verified, withdraws the entered amount to the WeChat account.
 */
class AuthResultListener implements AuthProgressDialog.ResultListener {

	private final PayCashWXActivity activity;

	AuthResultListener(PayCashWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthResult(String secPass) {
		// Any withdrawal still running is cancelled first, and then a new one starts with the
		// WeChat account and the amount as typed at this moment.
		AppUtils.cancelTask(activity.withdrawTask);
		activity.withdrawTask = (PayCashWXActivity.WithdrawTask) activity.new WithdrawTask(activity.wxAccount,
				activity.amountInput.getText().toString()).executeTask(new Void[0]);
	}
}
