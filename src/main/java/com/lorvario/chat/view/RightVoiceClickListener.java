package com.lorvario.chat.view;

import android.view.View;

/** A tap on the bubble plays its voice message, downloading it first when needed. */
class RightVoiceClickListener implements View.OnClickListener {
	final ChatRightPlayVoiceView view;

	RightVoiceClickListener(ChatRightPlayVoiceView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.loadAndPlay();
	}
}
