/*
 * Opens a recorded file in whatever app handles video/mp4, for both video screens through the
 * static play method.
 */
package com.torvora.app.sjkh.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Plays the recorded video in the system's player.
 */
class PlayClickListener implements View.OnClickListener {
	final SingleVideoActivity activity;

	PlayClickListener(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		play(activity, activity.videoPath);
	}

	/** Hands the video at path to the system's player; both video screens use it. */
	static void play(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
		try {
			// With no app to play it, the exception is printed and the tap does nothing.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
