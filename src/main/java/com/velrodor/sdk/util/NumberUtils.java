/*
 * Parses strings into ints with a fallback value and logs each fallback.
 */
package com.velrodor.sdk.util;

import android.text.TextUtils;
import android.util.Log;

public class NumberUtils {
	/**
	 * 带缺省值的字符串转整型
	 * 
	 * @param text
	 *            待转字符串
	 * @param defaultValue
	 *            缺省值
	 * @return 转换成功则返回转换后的值，转换失败则返回缺省值；
	 */
	public static int parseIntOrDefault(String text, int defaultValue) {
		int intValue = 0;
		// Only unsigned ASCII digit strings parse, so "-5" or " 5" returns defaultValue. An
		// all-digit value above 2147483647 passes the pattern, and parseInt then throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(text) && text.matches("[0-9]+")) {
			intValue = Integer.parseInt(text);
		} else {
			intValue = defaultValue;
			Log.e("SDKCommonUtils", "String can not covert to int:" + text);
		}
		return intValue;
	}
}
