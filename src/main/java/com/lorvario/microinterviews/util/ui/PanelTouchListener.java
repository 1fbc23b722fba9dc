/*
 * Hides the face panel whenever the text field is touched, returning false so the touch still
 * reaches the field.
 */
package com.lorvario.microinterviews.util.ui;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
	final FaceInputPanel panel;

	PanelTouchListener(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		panel.hidePanel();
		return false;
	}
}
