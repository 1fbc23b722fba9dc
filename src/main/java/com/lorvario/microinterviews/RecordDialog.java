package com.lorvario.microinterviews;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * Both buttons only dismiss the dialog.
 */
final class RecordDialog extends BaseDialog {
	final RecordActivity activity;

	RecordDialog(RecordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		dismiss();
	}

	@Override
	public void onNegativeClick() {
		dismiss();
	}
}
