/*
 * Flips a camera choice kept in this listener and passes it to the AnyChat SDK's camera helper on
 * each tap.
 */
package com.torvora.app.sjkh.ui;

import android.view.View;

import com.bairuitech.anychat.AnyChatCoreSDK;

/**
 * Switches the SDK between the front (1) and the back (0) camera; the front one is chosen first.
 */
class AnychatOverturnClickListener implements View.OnClickListener {
	final SingleVideoActivityAnychat activity;
	private boolean front = true;

	AnychatOverturnClickListener(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Since front starts true, the first tap selects 0, the back camera.
		front = !front;
		AnyChatCoreSDK.mCameraHelper.SelectCamera(front ? 1 : 0);
	}
}
