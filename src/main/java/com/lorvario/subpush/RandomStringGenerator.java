/*
 * Builds a string by appending random lowercase letters and digits to the decimal current time in
 * milliseconds.
 */
package com.lorvario.subpush;

import java.util.Random;

public class RandomStringGenerator {

	/**
	 * 生成以当前时间戳开头、后接指定个数随机字符（小写字母和数字）的字符串
	 * 
	 * @param length 随机字符的个数
	 * @return 生成的字符串
	 */
	public static String generateRandomString(int length) {
		Random rand = new Random();
		String keys = "abcdefghijklmnopqrstuvwxyz0123456789";
		int range = keys.length();
		StringBuffer ret = new StringBuffer();
		ret.append(System.currentTimeMillis());
		// A length of zero or less skips the loop and returns only the timestamp.
		for (int i = 0; i < length; i++) {
			char keyTmp = keys.charAt(rand.nextInt(range));
			ret.append(keyTmp);
		}
		return ret.toString();
	}
}
