/*
 * Text watcher that rewrites the amount field in Chinese uppercase into the activity's
 * uppercaseText after every edit.
 */
package com.lorvario.pay.cash;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

/**
 * Writes the entered amount in Chinese uppercase (人民币大写), e.g. 10005.5 gives 壹万零伍元伍角.
 */
public class AmountTextWatcher implements TextWatcher {

	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] UNITS = {"元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟"};

	private final PayCashWXActivity activity;

	AmountTextWatcher(PayCashWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.uppercaseText.setText(toUppercase(s.toString()));
	}

	public static String toUppercase(String amount) {
		long fen;
		try {
			// The amount is rounded half up to whole fen, so 1.005 becomes 101 fen. Text that is
			// not a number, such as an empty field, or a value too big for a long gives an empty
			// string.
			fen = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			return "";
		}
		long yuan = fen / 100;
		// The twelve units cover up to 999999999999 yuan; larger amounts and negative amounts give
		// an empty string.
		if (fen < 0 || yuan >= 1000000000000L) {
			return "";
		}
		if (fen == 0) {
			return "零元整";
		}
		String text = "";
		for (int i = 0; yuan > 0; i++, yuan /= 10) {
			text = DIGITS.charAt((int) (yuan % 10)) + UNITS[i] + text;
		}
		// Trace for 100000000 yuan: the loop builds 壹亿零仟零佰零拾零万零仟零佰零拾零元, and the four replacements
		// then give 壹亿零零零零万零零零零元, 壹亿零万零元, 壹亿万元 and finally 壹亿元.
		text = text.replaceAll("零[拾佰仟]", "零").replaceAll("零+", "零").replaceAll("零(亿|万|元)", "$1").replaceAll("亿万", "亿");
		int jiao = (int) (fen / 10 % 10);
		int cents = (int) (fen % 10);
		if (jiao == 0 && cents == 0) {
			return text + "整";
		}
		if (jiao > 0) {
			text += DIGITS.charAt(jiao) + "角";
		} else if (text.length() > 0) {
			text += "零";
		}
		return cents > 0 ? text + DIGITS.charAt(cents) + "分" : text;
	}
}
