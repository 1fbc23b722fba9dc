/*
 * One static step run after the user's phone is bound, passing on to ShakeDetector.openBiaoge.
 */
package com.lorvario.util;

import com.lorvario.ui.TJRBaseActionBarActivity;

public class PhoneUtil {
	/**
	 * Goes on once the user has a bound phone: opens the assistant ("表哥") that binding the phone
	 * is asked for.
	 */
	public static void handleBoundPhone(TJRBaseActionBarActivity activity, String phone) {
		ShakeDetector.openBiaoge(activity, null, null);
	}
}
