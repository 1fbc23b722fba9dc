/*
 * Shows the voice panel and facePanelContainer, the same container the face panel task shows, so
 * both panels use one slot.
 */
package com.lorvario.square.util;

import android.view.View;

/**
 * Posted once the keyboard has closed.
 */
class ShowVoicePanelTask implements Runnable {
	final CommentInputView commentView;

	ShowVoicePanelTask(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void run() {
		commentView.voicePanel.setVisibility(View.VISIBLE);
		commentView.facePanelContainer.setVisibility(View.VISIBLE);
	}
}
