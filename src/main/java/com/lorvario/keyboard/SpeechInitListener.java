/*
 * Reports a failed speech-engine initialisation by showing a toast with the nonzero result code; a
 * zero code shows nothing.
 */
package com.lorvario.keyboard;

import com.iflytek.cloud.InitListener;
import com.lorvario.http.util.HttpLogger;

class SpeechInitListener implements InitListener {
	final StockKeyboard keyboard;

	SpeechInitListener(StockKeyboard stockKeyboard) {
		keyboard = stockKeyboard;
	}

	public void onInit(int code) {
		if (code != 0) {
			HttpLogger.showToast(keyboard.context,
					"" + code, 80);
		}
	}
}
