/*
 * Returns the pinyin unchanged when tone numbers are wanted; otherwise removes every digit from 1
 * to 5 anywhere in it, so "ma5" becomes "ma".
 */
package pinyin;

import pinyin.format.PinyinOutputFormat;
import pinyin.format.exception.PinyinFormatException;

/**
 * Writes one pinyin of the table (e.g. "zhong1") in the format asked for.
 */
class PinyinFormatter {

	static String formatPinyin(String pinyin, PinyinOutputFormat format) throws PinyinFormatException {
		return format.isWithToneNumber() ? pinyin : pinyin.replaceAll("[1-5]", "");
	}
}
