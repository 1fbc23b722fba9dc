/*
 * On cancel, dismisses the owner's loading dialog and clears its field, so the owner's next
 * showLoading creates a new one.
 */
package com.lorvario.chart;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final LoadingDialogHelper owner;

	DialogCancelListener(LoadingDialogHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialog = null;
		}
	}
}
