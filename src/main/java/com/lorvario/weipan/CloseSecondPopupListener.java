package com.lorvario.weipan;

import android.view.View;

/**
 * Closes the province picker and leaves the province unchanged.
 */
class CloseSecondPopupListener implements View.OnClickListener  {

	final WeipanWithdrawalsActivity activity;
	
	CloseSecondPopupListener(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.shengPopup.dismiss();
	}

}
