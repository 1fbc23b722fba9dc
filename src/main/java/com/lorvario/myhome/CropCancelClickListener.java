/*
 * Click handler that closes the crop screen by finishing its activity, without calling
 * confirmCrop.
 */
package com.lorvario.myhome;

import android.view.View;

/**
 * Action to cancel the crop
 */
class CropCancelClickListener implements View.OnClickListener {

	final MyHomeCropActivity activity;

	CropCancelClickListener(MyHomeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
