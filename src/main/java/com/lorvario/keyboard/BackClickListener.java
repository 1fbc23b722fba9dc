/*
 * Closes the explain popup it was built with whenever the view it listens to, the popup's back
 * button, is clicked.
 */
package com.lorvario.keyboard;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ExplainPopup popup;

	BackClickListener(ExplainPopup explainPopup) {
		popup = explainPopup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
