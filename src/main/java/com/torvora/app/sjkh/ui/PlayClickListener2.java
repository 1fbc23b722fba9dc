package com.torvora.app.sjkh.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Plays the recorded video in the system's player.
 */
class PlayClickListener2 implements View.OnClickListener {
	final SingleVideoActivityAnychat activity;

	PlayClickListener2(SingleVideoActivityAnychat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.videoPath)), "video/mp4");
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
