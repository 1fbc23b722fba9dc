/*
 * Null-tolerant emptiness check; a string of only spaces such as " " counts as non-empty.
 */
package com.common.android.util.text;

public class StringUtils {
	/** True for null and "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
