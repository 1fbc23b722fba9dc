package com.lorvario.home;

import android.view.View;

import com.lorvario.ui.ToggleView;

/**
 * Shows or hides the llDisturbMode row, and sends the state through updateTimeRangeRemote rather
 * than the disturb-mode update.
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
		activity.updateTimeRangeRemote(isOpen);
	}
}
