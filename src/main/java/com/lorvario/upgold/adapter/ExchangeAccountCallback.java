/*
 * Stores the result of the account-info query in the balance adapter's accountInfo, which the rows
 * read for the bank name. A null response changes nothing, and no redraw is triggered.
 */
package com.lorvario.upgold.adapter;

import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldAccountInfo;

class ExchangeAccountCallback implements UPGoldDataCallback<UPGoldAccountInfo> {

	final ExchangeBalanceAdapter balanceAdapter;

	ExchangeAccountCallback(ExchangeBalanceAdapter balanceAdapter) {
		this.balanceAdapter = balanceAdapter;
	}

	@Override
	public void onResponse(UPGoldResponse<UPGoldAccountInfo> aResponse) {
		if (aResponse != null) {
			balanceAdapter.accountInfo = aResponse.getResult();
		}
	}

}
