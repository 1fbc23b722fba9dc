/*
 * Negative button of the delete-confirmation dialog: it only hides the adapter's shared dialog, so
 * the stored selection stays in place and nothing is deleted.
 */
package com.lorvario.circle.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteImageListener parentListener;

	CancelDeleteListener(DeleteImageListener parentListener) {
		this.parentListener = parentListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.adapter.dialog.hide();
	}
}
