/*
 * Negative button of the delete confirmation dialog built by InfoFlowListLongClickListener. It
 * only dismisses that dialog, which it reaches through the listener's activity.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class InfoFlowDeleteCancelListener implements DialogInterface.OnClickListener {
	
	final InfoFlowListLongClickListener listener;

	InfoFlowDeleteCancelListener(InfoFlowListLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.progressDialog.dismiss();
	}

}
