/*
 * When the dialog it is attached to closes, shows the current beanCount, refreshes the no-done
 * view and restarts the idle rotation.
 */
package com.lorvario.pay.lucky;

import android.content.DialogInterface;

class LuckyDismissListener implements DialogInterface.OnDismissListener {
	
	private final LuckyByLorvarioDouActivity activity;

	LuckyDismissListener(LuckyByLorvarioDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.beanCountView.setText( String.valueOf( activity.beanCount ) );
		activity.refreshNoDoneView();
		activity.startRotateAnimation();
	}
}
