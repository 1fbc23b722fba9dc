/*
 * A switch callback that saves the notify choice locally, keyed by user and circle.
 */
package com.lorvario.circle;

import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.ui.ToggleView;

/**
 * The message-notify switch of a circle: stores whether this circle's messages notify the user.
 */
class CircleInfoToggleListener implements ToggleView.OnToggleStateChangeListener {
	final CircleInfomationActivity activity;

	CircleInfoToggleListener(CircleInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		// Only ChatNotifyUtil is called here. No server request is sent, unlike the trade-share
		// switch.
		ChatNotifyUtil.setNotifyEnabled(activity, activity.userId, activity.circleNum, isOpen);
	}
}
