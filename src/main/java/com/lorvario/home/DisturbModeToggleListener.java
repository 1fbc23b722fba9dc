package com.lorvario.home;

import android.view.View;

import com.lorvario.ui.ToggleView;

/**
 * Shows or hides the llDisturbMode row, and sends the state through updateDisturbModeRemote.
 */
class DisturbModeToggleListener implements ToggleView.OnToggleStateChangeListener {
	final PushSettingsActivity activity;

	DisturbModeToggleListener(PushSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		if (isOpen) {
			activity.disturbModeLayout.setVisibility(View.VISIBLE);
		} else {
			activity.disturbModeLayout.setVisibility(View.GONE);
		}
		activity.updateDisturbModeRemote(isOpen);
	}
}
