package com.lorvario.home;

import com.lorvario.ui.ToggleView;

/**
 * The vibrate toggle sends its state through updatePushRemote.
 */
class PushSwitchListener implements ToggleView.OnToggleStateChangeListener {
	final PushSettingsActivity activity;

	PushSwitchListener(PushSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		activity.updatePushRemote(isOpen);
	}
}
