/*
 * Dialog click handler that ignores the button. Resetting the record button to INITIALISE deletes
 * the clip and releases recorder and player; then the face panel toggles and skipNextResize is
 * set.
 */
package com.lorvario.square.util;

import android.content.DialogInterface;

/**
 * Drops the recording once the user agrees, then opens the face panel the tap asked for.
 */
class DeleteRecordConfirmListener implements DialogInterface.OnClickListener {
	final CommentInputView commentView;

	DeleteRecordConfirmListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		commentView.record_button.setState(RecordButton.RecordState.INITIALISE);
		commentView.toggleFacePanel();
		commentView.skipNextResize = true;
	}
}
