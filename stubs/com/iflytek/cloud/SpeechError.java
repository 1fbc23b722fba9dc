package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK: an error the speech service reports, with its code.
 */
public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode) {
		super("speech error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
