/*
 * Shows the panel's face container when run; togglePanel posts it 200 ms after closing the
 * keyboard.
 */
package com.lorvario.microinterviews.util.ui;

import android.view.View;

class ShowPanelRunnable implements Runnable {
	final FaceInputPanel panel;

	ShowPanelRunnable(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.faceContainer.setVisibility(View.VISIBLE);
	}
}
