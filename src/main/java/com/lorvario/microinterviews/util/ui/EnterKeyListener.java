/*
 * Sends the panel's message when Enter or the D-pad centre key is released.
 */
package com.lorvario.microinterviews.util.ui;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
	final FaceInputPanel panel;

	EnterKeyListener(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_UP) {
			panel.sendMessage();
		}
		// Returns false so the field still handles the key itself.
		return false;
	}
}
