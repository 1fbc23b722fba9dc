/*
 * Dismisses WeipanWithdrawalsActivity's shengPopup and nothing else, so the province field keeps
 * its earlier text.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * Closes the province picker and leaves the province unchanged.
 */
class CloseProvincePopupListener implements View.OnClickListener  {

	final WeipanWithdrawalsActivity activity;
	
	CloseProvincePopupListener(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.shengPopup.dismiss();
	}

}
