/*
 * Declares only the nested callback interface; no recognition code lives in this class.
 */
package com.lorvario.square.util;

/**
 * Speech input of the square: what it recognises reaches a SpeechResultListener.
 */
public class SpeechInputManager {
	public interface SpeechResultListener {
		void onSpeechResult(String speech);
	}
}
