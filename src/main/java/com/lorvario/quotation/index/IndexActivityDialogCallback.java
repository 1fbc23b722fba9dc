/*
 * Sends the tip dialog's buttons back to IndexActivity. Both buttons first dismiss
 * activity.tipDialog, and only confirm then calls confirmAction.
 */
package com.lorvario.quotation.index;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class IndexActivityDialogCallback extends BaseDialog {
	final IndexActivity activity;

	IndexActivityDialogCallback(IndexActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.tipDialog.dismiss();
		activity.confirmAction();
	}

	@Override
	public void onCancel() {
		activity.tipDialog.dismiss();
	}
}
