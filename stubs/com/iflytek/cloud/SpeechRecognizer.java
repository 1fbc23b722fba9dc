package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech recognizer: there is no speech service on this machine, so
 * creating a recognizer reports NO_SERVICE to the InitListener (on the main thread, as the SDK
 * answers later), and the caller's own error path runs.
 */
public class SpeechRecognizer {
	/** The code reported when no speech service can be reached. */
	public static final int NO_SERVICE = 20001;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(NO_SERVICE);
				}
			});
		}
		return new SpeechRecognizer();
	}
}
