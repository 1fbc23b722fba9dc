/*
 * Confirm handler of the province picker popup: it writes the chosen index and its text into the
 * withdrawals activity's fields and views, then closes the popup.
 */
package com.lorvario.weipan;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;

/**
 * Stores the chosen province index and clears the city, since a city from the old province no
 * longer fits.
 */
class ProvincePopupConfirmListener implements View.OnClickListener  {

	final WheelView wheelView;
	
	final WeipanWithdrawalsActivity activity;
	
	ProvincePopupConfirmListener(WeipanWithdrawalsActivity activity, WheelView wheelView){
		this.activity = activity;
		this.wheelView = wheelView;
	}
	
	@Override
	public void onClick(View v) {
		// Stored first and then used as the lookup index, so the field and the shown text name the
		// same item.
		activity.provinceIndex = wheelView.getCurrentItem();
		// String.valueOf turns a null adapter item into the text "null" rather than throwing.
		String province = String.valueOf(wheelView.getAdapter().getItem(activity.provinceIndex));
		activity.provinceText.setText(province);
		activity.cityText.setText("");
		activity.shengPopup.dismiss();
	}
}
