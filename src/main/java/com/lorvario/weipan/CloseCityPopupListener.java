/*
 * Only dismisses WeipanWithdrawalsActivity's cityPopup; the wheel position and cityText are not
 * read or changed here.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * Closes the city picker and leaves the city unchanged.
 */
class CloseCityPopupListener implements View.OnClickListener  {

	final WeipanWithdrawalsActivity activity;
	
	CloseCityPopupListener(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cityPopup.dismiss();
	}

}
