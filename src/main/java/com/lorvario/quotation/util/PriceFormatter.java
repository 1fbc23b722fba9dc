/*
 * Passes price formatting straight through to formatSignedDecimal of the chart package's
 * QuoteUtils.
 */
package com.lorvario.quotation.util;

import com.lorvario.quotation.chart.QuoteUtils;

/**
 * 价格格式化：按小数位数保留，signed 时带正负号。
 */
public class PriceFormatter {

	public static String format(int scale, double value, boolean signed) {
		return QuoteUtils.formatSignedDecimal(scale, value, signed);
	}
}
