/*
 * Reacts to the layout's keyboard reports. A shown keyboard resets the composer and reports the
 * panel as hidden, and a hidden keyboard reports it as shown. A toolbar toggle can ask to skip one
 * such report.
 */
package com.lorvario.square.util;

import com.lorvario.social.util.ResizeLayout;

class KeyboardStateListener implements ResizeLayout.KeyboardListener {
	final CommentInputView commentView;

	KeyboardStateListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onKeyboardChanged(boolean isShowing) {
		// The flag is consumed here, so only the single next change is skipped.
		if (this.commentView.skipNextResize) {
			this.commentView.skipNextResize = false;
			return;
		}
		if (isShowing) {
			// A true resize argument resets input, clearing text only when forceReset is set.
			this.commentView.resetInputState(this.commentView.forceReset);
			if (this.commentView.panelStateListener != null) {
				this.commentView.panelStateListener.onPanelStateChanged(false);
			}
		} else if (this.commentView.panelStateListener != null) {
			this.commentView.panelStateListener.onPanelStateChanged(true);
		}

	}
}
