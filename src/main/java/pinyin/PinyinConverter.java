/*
 * Converts one character to its pinyin readings: PinyinTable supplies the raw strings, and
 * PinyinFormatter rewrites each one according to the requested format.
 */
package pinyin;

import pinyin.format.PinyinOutputFormat;
import pinyin.format.exception.PinyinFormatException;

public class PinyinConverter {
	
	private static String[] lookupPinyins(char c) {
		return PinyinTable.getInstance().getPinyins(c);	
	}

	private static String[] convertPinyins(char c, PinyinOutputFormat format)
        throws PinyinFormatException
	{
		// getPinyins builds a new array on every call, so overwriting its elements leaves the
		// table untouched; a character with no entry yields null, which is returned unchanged.
		String[] pinyins = lookupPinyins(c);
		
		if (pinyins != null) {
			for (int i = 0; i < pinyins.length; i++) {
				pinyins[i] = PinyinFormatter.formatPinyin(pinyins[i], format);
			}
		}
		
		return pinyins;
	}
	
	public static String[] convert(char c, PinyinOutputFormat format) throws PinyinFormatException {
		return convertPinyins(c, format);
	}
}
