package com.lorvario.home;

import com.lorvario.ui.ToggleView;

/**
 * Sends the sound toggle state through updateSoundRemote.
 */
class SoundToggleListener implements ToggleView.OnToggleStateChangeListener {
	final PushSettingsActivity activity;

	SoundToggleListener(PushSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Passes isOpen through unchanged. updateSoundRemote sends it as a boolean together with the
	 * current user's id as a String.
	 */
	@Override
	public void onStateChanged(boolean isOpen) {
		activity.updateSoundRemote(isOpen);
	}
}
