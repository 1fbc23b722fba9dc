/*
 * Converts a BigDecimal amount to its Chinese uppercase money text by handing its plain-string
 * form to the pay screen's converter.
 */
package com.lorvario.upgold.util;

import com.lorvario.pay.cash.AmountTextWatcher;

import java.math.BigDecimal;

/**
 * Money in Chinese uppercase (人民币大写), as a cheque writes it: 10005.5 gives 壹万零伍元伍角.
 */
public class GoldFormatter {

	/**
	 * The pay screen's converter (AmountTextWatcher) does this job; a negative amount, or one of a
	 * trillion yuan or more, gives "".
	 */
	public static String toUppercase(BigDecimal amount) {
		// toPlainString avoids exponent forms: 1E+3 is passed as 1000. A null amount throws.
		return AmountTextWatcher.toUppercase(amount.toPlainString());
	}
}
