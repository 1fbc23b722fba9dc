/*
 * Negative button of the delete dialog; it does nothing, so the list stays unchanged and the
 * dialog simply closes.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final DeleteItemClickListener holder;

	DeleteCancelListener(DeleteItemClickListener d) {
		holder = d;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
