/*
 * Touch handler that opens the bank picker popup when the finger lifts.
 */
package com.lorvario.pay.auth;

import android.view.MotionEvent;
import android.view.View;

class BankPopupTouchListener implements View.OnTouchListener {

	final PayAuthInfoActivity activity;	
	
	BankPopupTouchListener(PayAuthInfoActivity payauthinfoactivity)
	{
		activity = payauthinfoactivity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.showBankPopup();
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}

}
