/*
 * Dialog button handler whose click does nothing; it stores the activity but never reads it.
 */
package com.lorvario.stockschedule;

import android.content.DialogInterface;

class NoOpDialogListener implements
		android.content.DialogInterface.OnClickListener {

	NoOpDialogListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	final ArticleInfoActivity activity;
}
