package com.lorvario.square;

import android.content.DialogInterface;

/**
 * Both buttons simply cancel the dialog; no publish state is changed.
 */
class SquareSendCancelDialogListener implements DialogInterface.OnClickListener {
	
	final SquareSendActivity.PublishTask activity;

	SquareSendCancelDialogListener(SquareSendActivity.PublishTask activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
