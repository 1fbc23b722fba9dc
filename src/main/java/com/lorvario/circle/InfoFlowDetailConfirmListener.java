/*
 * Positive button handler on the info detail screen. It runs the activity's confirm action first,
 * then hides confirmDialog rather than dismissing it.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class InfoFlowDetailConfirmListener implements DialogInterface.OnClickListener {
	
	final InfoFlowDetailActivity activity;

	InfoFlowDetailConfirmListener(InfoFlowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirm();
		activity.confirmDialog.hide();
	}

}
