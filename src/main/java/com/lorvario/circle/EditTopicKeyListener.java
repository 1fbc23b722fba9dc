/*
 * Logs each key code on the topic screen and returns false, so the event is not consumed and
 * normal key handling continues.
 */
package com.lorvario.circle;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class EditTopicKeyListener implements View.OnKeyListener {

	final EditCircTopicleActivity activity;

	EditTopicKeyListener(EditCircTopicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d("onKey", "keyCode==" + keyCode);
		return false;
	}
}
