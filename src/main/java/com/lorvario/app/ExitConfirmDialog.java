/*
 * Dialog that OneAppActivity shows when back is pressed during a download. Confirming dismisses it
 * and finishes the activity through IntentUtil; cancelling only dismisses it.
 */
package com.lorvario.app;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.IntentUtil;

class ExitConfirmDialog extends BaseDialog {
	final OneAppActivity activity;

	ExitConfirmDialog(OneAppActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Dismisses through the activity's exitDialog field, which showExitDialog fills with this
		// instance.
		activity.exitDialog.dismiss();
		IntentUtil.finishActivity(activity);
	}

	@Override
	public void onCancelClick() {
		activity.exitDialog.dismiss();
	}
}
