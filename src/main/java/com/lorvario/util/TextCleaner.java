/*
 * Removes ASCII spaces, full-width spaces and newlines from text, and returns an empty string for
 * null or empty input.
 */
package com.lorvario.util;

import android.text.TextUtils;

public class TextCleaner {

	/**
	 * 将文字前后所有的空格，以及中间的空格全部删除
	 */
	public static String stripWhitespace(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return str.replace(" ", "").replace("　", "") // 全角的空格
				.replace("\n", ""); // 替换所有的回车
	}

}
