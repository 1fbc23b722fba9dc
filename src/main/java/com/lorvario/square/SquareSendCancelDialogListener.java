/*
 * Cancels the dialog on any button click; cancel also fires the dialog's cancel listener if one is
 * set.
 */
package com.lorvario.square;

import android.content.DialogInterface;

class SquareSendCancelDialogListener implements DialogInterface.OnClickListener {
	
	final SquareSendActivity.PublishTask task;

	SquareSendCancelDialogListener(SquareSendActivity.PublishTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
