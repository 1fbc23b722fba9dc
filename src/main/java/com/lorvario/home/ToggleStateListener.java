/*
 * Writes the new switch state to BrotherSwitchStore on every flip, so the stored value always
 * follows the toggle without a separate save step.
 */
package com.lorvario.home;

import com.lorvario.ui.ToggleView;
import com.lorvario.util.settings.BrotherSwitchStore;

/**
 * Saves the shake assistant switch as the user flips it.
 */
class ToggleStateListener implements ToggleView.OnToggleStateChangeListener {
	final BrotherSettingActivity activity;

	ToggleStateListener(BrotherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		BrotherSwitchStore.setOn(activity, isOpen);
	}
}
