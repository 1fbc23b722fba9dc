/*
 * Closes the comment view's panels on the first touch of a gesture only, so moves and lifts do
 * nothing.
 */
package com.lorvario.square.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input brings the keyboard back, so the face and voice panels close.
 */
class InputTouchListener implements View.OnTouchListener {
	final CommentInputView commentView;

	InputTouchListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			commentView.hidePanelsIfShown();
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
}
