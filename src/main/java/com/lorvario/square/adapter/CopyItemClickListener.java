/*
 * Copies the pressed text to the clipboard when the first entry of the long-press dialog is
 * chosen, reading the text and activity through the originating CopyLongClickListener.
 */
package com.lorvario.square.adapter;

import android.content.DialogInterface;

import com.lorvario.util.AppUtils;

/**
 * 点击菜单复制或取消监听
 * 
 *
 */
class CopyItemClickListener implements android.content.DialogInterface.OnClickListener {

	final SquareInfoAdapter.CopyLongClickListener listener;

	CopyItemClickListener(SquareInfoAdapter.CopyLongClickListener copylongclicklistener) {
		listener = copylongclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Index 0 is the first entry of the dialog's item array; the other entry does nothing here
		// and just lets the dialog close.
		switch (which) {
		case 0:
			AppUtils.copyToClipboard(listener.adapter.activity, listener.text);
			break;
		}
	}
}
