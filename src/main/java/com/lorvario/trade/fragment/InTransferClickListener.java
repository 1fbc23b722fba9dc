/*
 * Handles the transfer-in button by trimming the amount and password and stopping with a toast at
 * the first empty one. Once both are present, it starts the transfer with transferInfo.name as the
 * account number and direction "1".
 */
package com.lorvario.trade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.AppUtils;

class InTransferClickListener extends BaseClickListener {
	final BankSecuritiesTransferInFragment fragment;

	InTransferClickListener(BankSecuritiesTransferInFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.btnTransfer:
			String amount = fragment.amountInput.getText().toString().trim();

			if (TextUtils.isEmpty(amount)) {
				AppUtils.showShortToast("请输入金额", fragment.getActivity());
				break;
			}
			
			String password = fragment.passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				AppUtils.showShortToast("请输入资金密码", fragment.getActivity());
				break;
			}
			// When transferInfo is null, the click does nothing, without any message.
			if(fragment.transferInfo!=null){
				// "1" 表示转入
				fragment.startTransfer(password, amount, fragment.transferInfo.name, "1");
			}
			
			
			break;
		}
	}
}
