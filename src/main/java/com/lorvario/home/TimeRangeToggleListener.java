package com.lorvario.home;

import android.view.View;

import com.lorvario.ui.ToggleView;

/**
 * Shows or hides the time row, and sends the state through updateTimeRangeRemote.
 */
class TimeRangeToggleListener implements ToggleView.OnToggleStateChangeListener {
	final PushSettingsActivity activity;

	TimeRangeToggleListener(PushSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		if (isOpen) {
			activity.timeLayout.setVisibility(View.VISIBLE);
		} else {
			activity.timeLayout.setVisibility(View.GONE);
		}
		activity.updateTimeRangeRemote(isOpen);
	}
}
