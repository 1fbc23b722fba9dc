/*
 * Hashes a password with MD5 over its UTF-8 bytes and returns the hash as hex; encrypt only
 * forwards to digest.
 */
package com.lorvario.http.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords leave the device only as their MD5 digest, in lower-case hex.
 */
public class PasswordDigest {

	public static String digest(String password) {
		try {
			// Fixing UTF-8 gives the same digest on every device whatever its default charset; a
			// null password throws NullPointerException.
			byte[] hash = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// OR with 0x100 always gives three hex digits, and substring drops the leading 1,
				// so each byte yields exactly two. For example, 0x0a becomes 0x10a, then "10a",
				// then "0a"; the 16 bytes give 32 characters.
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide both MD5 and UTF-8, so both checked exceptions are
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String password) {
		return digest(password);
	}
}
