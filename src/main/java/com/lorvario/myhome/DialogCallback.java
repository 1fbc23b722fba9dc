/*
 * Confirm and cancel handlers for the activity's dialog: both dismiss it first, then confirm calls
 * submitInfo and cancel calls cancelModify.
 */
package com.lorvario.myhome;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * Action for dialog callback
 */
class DialogCallback extends BaseDialog {
	final MyHomeInfoActivity activity;

	DialogCallback(MyHomeInfoActivity activity, Context mContext) {
		super(mContext);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.dialog.dismiss();
		activity.submitInfo();
	}

	@Override
	public void onCancel() {
		activity.dialog.dismiss();
		activity.cancelModify();	// Reset
	}
}
