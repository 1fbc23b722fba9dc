/*
 * Receives the camera's autofocus result for the camera video screen and only writes it to the
 * log; a failed focus changes nothing.
 */
package com.torvora.app.sjkh.ui;

import android.hardware.Camera;
import android.util.Log;

/**
 * Told when the camera has focused on the new preview.
 */
class AutoFocusCallback implements Camera.AutoFocusCallback {
	final SingleVideoActivity activity;

	AutoFocusCallback(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Log.i("TAG-SingleVideoActivity", "autofocus " + success);
	}
}
