/*
 * Fetches the city wheel's adapter item by index and passes it through String.valueOf, so any
 * object the adapter returns is shown as its string form in WeipanWithdrawalsActivity's cityText.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * Writes the city currently on the wheel into the city field and closes the city picker.
 */
class CityPopupConfirmListener implements View.OnClickListener  {

	final WeipanWithdrawalsActivity activity;
	
	CityPopupConfirmListener(WeipanWithdrawalsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String city = String.valueOf(activity.cityWheel.getAdapter().getItem(activity.cityWheel.getCurrentItem()));
		activity.cityText.setText(city);
		activity.cityPopup.dismiss();
	}
}
