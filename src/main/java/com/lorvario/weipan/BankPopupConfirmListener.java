/*
 * Reads the bank wheel's current index, looks that bank up in bankAdapter and writes it to
 * bankText, then closes bankPopup on WeipanWithdrawalsActivity.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * Copies the bank chosen on the wheel into the bank field and closes the picker.
 */
class BankPopupConfirmListener implements View.OnClickListener  {

	final WeipanWithdrawalsActivity activity;
	
	BankPopupConfirmListener(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.bankText.setText(activity.bankAdapter.getItem(activity.bankWheel.getCurrentItem()));
		activity.bankPopup.dismiss();
	}

}
