/*
 * Opens the soft keyboard on the comment box; showReplyInput posts it 200 ms later.
 */
package com.lorvario.square.util;

class ShowKeyboardTask implements Runnable {
	final CommentInputView commentView;

	ShowKeyboardTask(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void run() {
		this.commentView.inputMethodManager.showSoftInput(this.commentView.inputEditText, 0);
	}
}
