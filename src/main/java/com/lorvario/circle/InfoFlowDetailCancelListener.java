/*
 * Negative button handler for a dialog on the info detail screen. Its click takes no action of its
 * own.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class InfoFlowDetailCancelListener implements DialogInterface.OnClickListener {
	
	final InfoFlowDetailActivity activity;

	InfoFlowDetailCancelListener(InfoFlowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
