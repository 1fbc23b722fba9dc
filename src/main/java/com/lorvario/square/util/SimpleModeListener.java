/*
 * Text callback that re-checks the send button on every change.
 */
package com.lorvario.square.util;

import com.lorvario.util.TextLengthWatcher;

/**
 * In simple mode the send button follows the text: usable once something is typed.
 */
class SimpleModeListener implements TextLengthWatcher.TextChangeListener {
	final CommentInputView commentView;

	SimpleModeListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onTextChange(CharSequence s, int start, int before, int count) {
		// The text is trimmed, so whitespace alone counts as empty: "  " leaves the button
		// disabled, while " a" enables it.
		commentView.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
