/*
 * Holds WeipanWithdrawalsActivity only to reach bankPopup. The bank wheel's position and bankText
 * are left untouched.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * Closes the bank picker without changing the chosen bank.
 */
class CloseBankPopupListener implements View.OnClickListener  {

	final WeipanWithdrawalsActivity activity;
	
	CloseBankPopupListener(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.bankPopup.dismiss();
	}

}
