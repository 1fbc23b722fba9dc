/*
 * Negative-button handler for the name-edit dialog; it cancels the dialog and leaves the shown
 * name as it was.
 */
package com.lorvario.myhome;

import android.content.DialogInterface;

// 修改名字的对话框回调类
class DialogCancelListener implements DialogInterface.OnClickListener {
	final NameEditClickListener owner;

	DialogCancelListener(NameEditClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
