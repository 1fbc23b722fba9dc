/*
 * Runs when the delete-post confirmation is accepted, reaching the adapter through the head click
 * listener that opened the dialog and starting its delete task.
 */
package com.lorvario.square.adapter;

import android.content.DialogInterface;

/**
 * 确认删除监听
 * 
 *
 */
class DeleteSquareConfirmListener implements android.content.DialogInterface.OnClickListener {
	DeleteSquareConfirmListener(SquareInfoAdapter.HeadClickListener headclicklistener) {
		listener = headclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		listener.adapter.deleteSquare();
	}

	final SquareInfoAdapter.HeadClickListener listener;
}
