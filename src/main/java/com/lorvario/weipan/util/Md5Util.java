/*
 * Hashes a string with MD5 into a 32-character lowercase hex string, returning empty text if MD5
 * is unavailable.
 */
package com.lorvario.weipan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 微盘的md5 摘要算法，返回小写16进制字符串
	 */
	public static String md5(String str) {
		MessageDigest digest;
		String toEncode = new String("");
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] data = digest.digest();

			// 转换成16进制
			int nTmp;
			StringBuffer sbPackage = new StringBuffer("");
			for (int i = 0; i < data.length; i++) {
				// JAVA的byte是有符号的，转成无符号值
				nTmp = (int) data[i];
				// For example -1 becomes 255, written ff; values under 16 get a leading zero, so
				// 10 gives 0a and every byte yields two digits.
				if (nTmp < 0) {
					nTmp = nTmp + 256;
				}
				if (nTmp < 16) {
					sbPackage.append("0");
				}

				sbPackage.append(Integer.toHexString(nTmp));
			}
			toEncode = sbPackage.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return toEncode;
	}
}
