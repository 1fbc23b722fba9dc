/*
 * Click handler that writes the bank wheel's current adapter item into the bank text field, then
 * closes the popup.
 */
package com.lorvario.pay.auth;

import android.view.View;

class BankConfirmListener implements View.OnClickListener {

	final PayAuthInfoActivity activity;	
	
	BankConfirmListener(PayAuthInfoActivity payauthinfoactivity)
	{
		activity = payauthinfoactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.bandEdit.setText(activity.bankAdapter.getItem(activity.bankWheel.getCurrentItem()));
		activity.bankPopup.dismiss();
	}

}
