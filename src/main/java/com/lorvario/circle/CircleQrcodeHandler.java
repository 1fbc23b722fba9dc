/*
 * Ignores the message contents: every message, whatever its what value, makes the activity
 * regenerate its QR code on this handler's looper.
 */
package com.lorvario.circle;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the circle's QR code on the main thread when the refresh task asks for it.
 */
class CircleQrcodeHandler extends Handler {
	final CircleQrcodeActivity activity;

	CircleQrcodeHandler(CircleQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.generateQrCode();
	}
}
