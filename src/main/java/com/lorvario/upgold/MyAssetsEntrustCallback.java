/*
 * Handles the entrust-order query for the assets screen. It logs the result and shows orderAmtText
 * only when the list has entries. On failure it records the error text and code in pendingTarget
 * and pendingType, and it always calls onRequestFinished.
 */
package com.lorvario.upgold;

import android.util.Log;
import android.view.View;

import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;

import java.util.List;

class MyAssetsEntrustCallback implements
		UPGoldDataCallback<List<UPGoldEntrustOrder>> {
	final UPGoldMyAssetsActivity activity;

	MyAssetsEntrustCallback(UPGoldMyAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(
			UPGoldResponse<List<UPGoldEntrustOrder>> response) {

		Log.i("UPGoldMyAssetsActivity", "UPGoldMyAssetsActivity--->委托数量 response.getResult() = "+String.valueOf(response.getResult()));
		if (response.isSuccess()) {
			// A null list and an empty list are treated alike: both hide the label, just as a
			// failed query does.
			if (response.getResult() == null || response.getResult().size() == 0) {
				activity.orderAmtText.setVisibility(View.INVISIBLE);

			} else
				activity.orderAmtText
						.setVisibility(View.VISIBLE);
		} else {
			activity.pendingTarget = response.getError();
			activity.pendingType = response.getErrorCode();
			activity.orderAmtText.setVisibility(View.INVISIBLE);

		}

		activity.onRequestFinished();
	}

}
