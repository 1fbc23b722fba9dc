/*
 * Appends each speech recognition result to the end of the compose screen's content field, keeping
 * any text already there.
 */
package com.lorvario.square;

import com.lorvario.square.util.SpeechInputManager;

class SquareSendAppendListener implements SpeechInputManager.SpeechResultListener {

	final SquareSendActivity activity;
	
	SquareSendAppendListener(SquareSendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSpeechResult(String speech) {
		activity.contentEdit.append(speech);
	}

}
