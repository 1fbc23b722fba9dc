/*
 * Click handler that closes the activity's bank picker popup and leaves the bank field as it was.
 */
package com.lorvario.pay.auth;

import android.view.View;

class BankCancelListener implements View.OnClickListener {

	final PayAuthInfoActivity activity;	
	
	BankCancelListener(PayAuthInfoActivity payauthinfoactivity)
	{
		activity = payauthinfoactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.bankPopup.dismiss();
	}

}
