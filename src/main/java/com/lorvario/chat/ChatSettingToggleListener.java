/*
 * Reacts to a chat-setting toggle by cancelling the setting activity's running remind task and
 * starting a new RemindToggleTask with the new state. Only the task for the latest toggle stays
 * referenced.
 */
package com.lorvario.chat;

import com.lorvario.ui.ToggleView;
import com.lorvario.util.AppUtils;

class ChatSettingToggleListener implements ToggleView.OnToggleStateChangeListener {
	final ChatSettingActivity.SettingToggle owner;

	ChatSettingToggleListener(ChatSettingActivity.SettingToggle owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(boolean enable) {
		AppUtils.cancelTask(owner.settingActivity.remindTask);
		owner.settingActivity.remindTask = (ChatSettingActivity.RemindToggleTask) owner.settingActivity
				.new RemindToggleTask(enable).startTask(new Void[0]);
	}

}
