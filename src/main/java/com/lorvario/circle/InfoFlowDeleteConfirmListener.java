/*
 * Positive button of the delete confirmation dialog built by InfoFlowListLongClickListener. It
 * asks the activity to delete the info item first, then dismisses the shared dialog.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class InfoFlowDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final InfoFlowListLongClickListener listener;

	InfoFlowDeleteConfirmListener(InfoFlowListLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.deleteInfoFlow();
		listener.activity.progressDialog.dismiss();
	}

}
