/*
 * Tells the web page about a failed upload through a JavaScript call, then closes the video
 * screen.
 */
package com.torvora.app.sjkh.ui;

import android.content.DialogInterface;

import com.torvora.app.sjkh.MainActivity;

import org.json.JSONObject;

/**
 * The user gave up the upload: the page is told the failure (code and message) and the screen
 * closes.
 */
class UploadCancelListener implements DialogInterface.OnClickListener {
	final SingleVideoActivity activity;
	final int code;
	final String desc;

	UploadCancelListener(SingleVideoActivity activity, int code, String desc) {
		this.activity = activity;
		this.code = code;
		this.desc = desc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (MainActivity.getA() != null) {
			// For code 3 and message timeout this runs finishSVideo(3,"timeout",'',''); a null
			// message is sent as the string "null".
			MainActivity.getA().callJSFunc("finishSVideo(" + code + "," + JSONObject.quote(String.valueOf(desc)) + ",'','')");
		}
		activity.finish();
	}
}
