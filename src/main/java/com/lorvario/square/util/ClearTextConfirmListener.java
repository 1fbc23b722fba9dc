/*
 * Dialog click handler that ignores which button fired: it always clears the comment input first
 * and then toggles the voice panel.
 */
package com.lorvario.square.util;

import android.content.DialogInterface;

/**
 * Text and voice are exclusive: once the user agrees, the text goes and the voice panel opens.
 */
class ClearTextConfirmListener implements DialogInterface.OnClickListener {
	final CommentInputView commentView;

	ClearTextConfirmListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		commentView.clearInput();
		commentView.toggleVoicePanel();
	}
}
