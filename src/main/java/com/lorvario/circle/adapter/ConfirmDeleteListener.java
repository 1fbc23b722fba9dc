/*
 * Positive button of the delete dialog: hands the position and picture id that DeleteImageListener
 * stored on the adapter to the activity's deleteImage, then hides the shared dialog.
 */
package com.lorvario.circle.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteImageListener parentListener;

	ConfirmDeleteListener(DeleteImageListener parentListener) {
		this.parentListener = parentListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.adapter.activity.deleteImage(parentListener.adapter.selectedPosition, parentListener.adapter.selectedPicId);
		parentListener.adapter.dialog.hide();
	}
}
