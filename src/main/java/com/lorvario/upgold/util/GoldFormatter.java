package com.lorvario.upgold.util;

import java.math.BigDecimal;

/**
 * Money in Chinese uppercase (人民币大写), as a cheque writes it: 10005.5 gives 壹万零伍元伍角.
 */
public class GoldFormatter {
	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] UNITS = {"元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟"};

	/** Rounded to the fen; a negative amount, or one of a trillion yuan or more, gives "". */
	public static String toUppercase(BigDecimal amount) {
		long fen = amount.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).longValue();
		long yuan = fen / 100;
		if (fen < 0 || yuan >= 1000000000000L) {
			return "";
		}
		if (fen == 0) {
			return "零元整";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; yuan > 0; i++, yuan /= 10) {
			text.insert(0, DIGITS.charAt((int) (yuan % 10)) + UNITS[i]);
		}
		String whole = text.toString().replaceAll("零[拾佰仟]", "零").replaceAll("零+", "零")
				.replaceAll("零(亿|万|元)", "$1").replaceAll("亿万", "亿");
		int jiao = (int) (fen / 10 % 10);
		int cents = (int) (fen % 10);
		if (jiao == 0 && cents == 0) {
			return whole + "整";
		}
		if (jiao > 0) {
			whole += DIGITS.charAt(jiao) + "角";
		} else if (whole.length() > 0) {
			whole += "零";
		}
		return cents > 0 ? whole + DIGITS.charAt(cents) + "分" : whole;
	}
}
