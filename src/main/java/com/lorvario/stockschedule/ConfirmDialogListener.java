/*
 * Dialog button handler that deletes the activity's selected comment, whichever button index is
 * passed.
 */
package com.lorvario.stockschedule;

import android.content.DialogInterface;

class ConfirmDialogListener implements
		android.content.DialogInterface.OnClickListener {

	ConfirmDialogListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.deleteComment();

	}

	final ArticleInfoActivity activity;
}
