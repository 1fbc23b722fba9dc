/*
 * Shows the face panel and the container it shares with the voice panel, so either panel appears
 * in the same slot.
 */
package com.lorvario.square.util;

import android.view.View;

/**
 * Posted once the keyboard has closed.
 */
class ShowFacePanelTask implements Runnable {
	final CommentInputView commentView;

	ShowFacePanelTask(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void run() {
		commentView.facePanel.setVisibility(View.VISIBLE);
		commentView.facePanelContainer.setVisibility(View.VISIBLE);
	}
}
