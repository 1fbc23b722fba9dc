package com.lorvario.square.util;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
	final CommentInputView commentView;

	EnterKeyListener(CommentInputView in_commentview) {
		this.commentView = in_commentview;
	}

	@Override
	public boolean onKey(View v, int i, KeyEvent k) {
		// Enter or D-pad center released
		if ((i == 66 || i == 23) && k.getAction() == 1) {
			commentView.sendComment();
			// Returning false lets the EditText handle Enter as usual as well.
			return false;
		}
		return false;
	}
}
