package com.lorvario.square.util;

class ShowKeyboardTask implements Runnable {
	final CommentInputView commentView;

	ShowKeyboardTask(CommentInputView in_commentview) {
		this.commentView = in_commentview;
	}

	@Override
	public void run() {
		// Runs on the handler's thread after a delay, by which time the input should hold focus.
		this.commentView.inputMethodManager.showSoftInput(this.commentView.inputEditText, 0);
	}
}
