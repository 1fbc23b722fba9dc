/*
 * Sends messages to Android's log at debug level under the tag sjkh.
 */
package com.torvora.app.sjkh.utils;

import android.util.Log;

/**
 * The account-opening screens' log.
 */
public class Logger {
	public static void log(String message) {
		Log.d("sjkh", message);
	}
}
