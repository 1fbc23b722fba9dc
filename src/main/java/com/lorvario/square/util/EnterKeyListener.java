/*
 * Sends the comment when Enter or the D-pad center key is released in the input box.
 */
package com.lorvario.square.util;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
	final CommentInputView commentView;

	EnterKeyListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter or D-pad center released
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_UP) {
			commentView.sendComment();
			// Returning false leaves the event unconsumed, so the EditText's own key handling
			// still runs.
			return false;
		}
		return false;
	}
}
