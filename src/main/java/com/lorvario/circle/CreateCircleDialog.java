/*
 * Both buttons dismiss the dialog first. Only confirm goes on to call the activity's
 * startLocation; cancel starts nothing.
 */
package com.lorvario.circle;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * "Allow getting your location?" dialog of circle creation: agreeing starts locating, refusing
 * only closes it.
 */
class CreateCircleDialog extends BaseDialog {
	final CreateCircleActivity activity;

	CreateCircleDialog(CreateCircleActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	public void onConfirm() {
		dismiss();
		activity.startLocation();
	}
}
