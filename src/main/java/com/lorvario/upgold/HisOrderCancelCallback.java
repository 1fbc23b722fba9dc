/*
 * Handles the result of cancelling an entrust order: on success it shows a toast and reloads the
 * order history, and otherwise it passes the error code on to the shared handler.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class HisOrderCancelCallback implements UPGoldCallback {
	final HisOrderCancelListener owner;

	HisOrderCancelCallback(HisOrderCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(UPGoldBaseResponse response) {
		// The dialog is closed first, so it goes away on every outcome, including a null response.
		owner.activity.dismissProgressDialog();
		if (response != null) {
			if (response.isSuccess()) {
				AppUtils.showToastWithGravity(owner.activity,
						"撤销成功!", Gravity.CENTER);
				// From the first page, so the cancelled order shows its new state and no row repeats.
				owner.activity.pageNum = 1;
				owner.activity.queryHisOrder();
			} else {
				GoldTradeUtils.handleError(owner.activity,
						response.getErrorCode(), response.getError());
			}
		} else {
			// A null response gets only a generic "try again later" toast, and no reload follows.
			HttpLogger.showToast(owner.activity, "出了点问题,请稍候再试~",
					Gravity.CENTER);
		}
	}
}
