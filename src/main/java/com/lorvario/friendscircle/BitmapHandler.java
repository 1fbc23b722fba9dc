/*
 * Handler for the compose screen. On message what 0 it decodes the bitmap bytes from the
 * activity's intent extras, saves them to a file and adds that file's name as an attached image.
 */
package com.lorvario.friendscircle;

import android.os.Handler;
import android.os.Message;

import com.lorvario.util.AppUtils;

import java.io.File;

class BitmapHandler extends Handler {

	final FriendCircleSendActivity activity;

	BitmapHandler(FriendCircleSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what value are passed to the superclass only.
		if (msg.what == 0) {
			try {
				activity.bitmap = AppUtils.bytesToBitmap(activity.intentExtras.getByteArray("bitmap"));
				File file = activity.saveBitmap(activity.bitmap);
				activity.addImage(file.getName());
			} catch (Exception e) {
			}
		}
	}

}
