/*
 * A main-thread handler that turns the extras' byte array into shareBitmap, which the share dialog
 * later sends.
 */
package com.lorvario.circle;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

/**
 * Decodes the "bitmap" extra (PNG bytes) once the screen is up; it is sent when a circle is
 * picked.
 */
class CircleShareHandler extends Handler {
	final CircleShareActivity activity;

	CircleShareHandler(CircleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		byte[] bytes = activity.extras.getByteArray("bitmap");
		// With no bytes, shareBitmap is left as it was. Bytes that can't be decoded give null, so
		// the dialog falls through to its later branches.
		if (bytes != null) {
			activity.shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
	}
}
