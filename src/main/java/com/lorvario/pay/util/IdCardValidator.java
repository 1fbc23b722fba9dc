/*
 * Checks ID strings with one static method: the 15-character form by digits alone, the
 * 18-character form also by its check character.
 */
package com.lorvario.pay.util;

/**
 * 居民身份证号校验：15 位全数字，或 18 位（前 17 位数字、末位校验码 0-9/X）且校验码正确。
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValid(String id) {
		if (id == null) {
			return false;
		}
		if (id.length() == 15) {
			return id.matches("\\d{15}");
		}
		if (id.length() != 18 || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 is 0 to 10, one index for each character of CHECK_CODES, and a lower-case x is
		// upper-cased first; for example, a sum of 100 gives index 1, so the last character must
		// be '0'.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
