/*
 * Click handler that passes the confirm button's click to the crop activity's confirmCrop method.
 */
package com.lorvario.myhome;

import android.view.View;

/**
 * Action to confirm the crop
 */
class CropConfirmClickListener implements View.OnClickListener {

	final MyHomeCropActivity activity;

	CropConfirmClickListener(MyHomeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmCrop();
	}
}
