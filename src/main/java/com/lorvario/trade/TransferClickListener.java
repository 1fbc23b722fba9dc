/*
 * Routes clicks on the transfer screen: the two tabs switch BankSecuritiesTransferActivity's page,
 * and the record button opens today's transfer list.
 */
package com.lorvario.trade;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.IntentUtil;

/**
 * 银证转账: the transfer-in and transfer-out tabs, and the action bar's 记录 (today's transfers).
 */
class TransferClickListener extends BaseClickListener {

	final BankSecuritiesTransferActivity activity;

	TransferClickListener(BankSecuritiesTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		// Page 0 is transfer-in and page 1 is transfer-out; clicks on any other view id do
		// nothing.
		switch (v.getId()) {
		case R.id.tvIn:
			BankSecuritiesTransferActivity.selectPage(activity, 0);
			break;
		case R.id.tvOut:
			BankSecuritiesTransferActivity.selectPage(activity, 1);
			break;
		case R.id.tvRecord:
			IntentUtil.startActivity(activity, BankSecuritiesTransferTodayActivity.class);
			break;
		}
	}
}
