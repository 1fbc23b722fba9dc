package com.lorvario.trade;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

/**
 * 银证转账: the transfer-in and transfer-out tabs.
 */
class TransferClickListener extends BaseClickListener {

	final BankSecuritiesTransferActivity activity;

	TransferClickListener(BankSecuritiesTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tvIn:
			BankSecuritiesTransferActivity.selectPage(activity, 0);
			break;
		case R.id.tvOut:
			BankSecuritiesTransferActivity.selectPage(activity, 1);
			break;
		}
	}
}
