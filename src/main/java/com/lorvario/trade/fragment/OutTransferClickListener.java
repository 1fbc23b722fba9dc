/*
 * Handles two views of the transfer-out screen. tvAll copies maxAmount into the amount field.
 * btnTransfer checks, in order, for an empty amount, a number that does not parse, an amount above
 * maxAmount, and an empty password. Each failure shows a toast and stops the click. When every
 * check passes, it calls startTransfer with transferInfo.name as the account and direction "2".
 */
package com.lorvario.trade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.AppUtils;

class OutTransferClickListener extends BaseClickListener {
	final BankSecuritiesTransferOutFragment fragment;

	OutTransferClickListener(BankSecuritiesTransferOutFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.tvAll://全部
			
			fragment.amountInput.setText(String.valueOf(fragment.maxAmount));
			// Moves the cursor to the end of the copied amount so the user can edit it from there.
			fragment.amountInput.setSelection(String.valueOf(fragment.maxAmount).length());
			
			break;
		case R.id.btnTransfer:
			
			String amount = fragment.amountInput.getText().toString().trim();

			if (TextUtils.isEmpty(amount)) {
				AppUtils.showShortToast("请输入提现金额", fragment.getActivity());
				break;
			}
			// Double.parseDouble throws on non-numeric input or a null maxAmount; either case is
			// reported with the enter-amount toast. An amount equal to the maximum passes; only a
			// larger one is rejected.
			boolean overMax;
			try {
				overMax = Double.parseDouble(amount)-Double.parseDouble(fragment.maxAmount)>0;
			} catch (RuntimeException e) {
				AppUtils.showShortToast("请输入提现金额", fragment.getActivity());
				break;
			}
			// For example, amount "150" against maxAmount "100.00" gives 50 > 0, so the
			// low-balance toast appears and no request is sent.
			if(overMax){
				AppUtils.showShortToast("余额不足", fragment.getActivity());
				break;
			}
			
			String password = fragment.passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				AppUtils.showShortToast("请输入资金密码", fragment.getActivity());
				break;
			}
			// With no transferInfo, a valid click is dropped without feedback.
			if(fragment.transferInfo!=null){
				// "2" 表示转出
				fragment.startTransfer(password, amount, fragment.transferInfo.name, "2");
			}
			break;
		}
	}
}
