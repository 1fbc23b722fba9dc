/*
 * Computes the MD5 digest of a string's default-charset bytes and formats it as uppercase
 * hexadecimal.
 */
package com.velrodor.sdk.util.codec;

import java.security.MessageDigest;

/**
 * MD5生成类
 * 
 */
public class Md5Utils {

	/**
	 * MD5生成
	 * 
	 * @param str 源字符串
	 * @return 结果
	 */
	public static String md5Hex(String str) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = str.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is sign-extended to int, so >>> 4 followed by & 0xf is needed to get the
				// high nibble. For example, 0xAB gives A and then B, and the 16-byte digest always
				// becomes 32 characters.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		} catch (Exception e) {
			// Any exception, including the one a null str causes, makes the method return null.
			e.printStackTrace();
			return null;
		}
	}
}
