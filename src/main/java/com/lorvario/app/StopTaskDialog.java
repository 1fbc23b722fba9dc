/*
 * Confirmation dialog that showStopDialog shows while a download runs. Confirming dismisses it and
 * cancels the installer's download when loadTask is set; cancelling only dismisses it.
 */
package com.lorvario.app;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class StopTaskDialog extends BaseDialog {
	final OneAppActivity activity;
	
	StopTaskDialog(OneAppActivity activity, Context cxt) {
		super(cxt);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Dismisses through the activity's stopDialog field, which showStopDialog fills with this
		// instance.
		activity.stopDialog.dismiss();
		if (activity.loadTask != null) {
			activity.installer.cancelDownload();
		}
	}

	@Override
	public void onCancelClick() {
		activity.stopDialog.dismiss();
	}
}
