/*
 * Encodes a string's UTF-8 bytes as single-line Base64, so "ab" becomes "YWI="; null gives null.
 */
package com.torvora.app.sjkh.net;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Text handed on to the account-opening page: UTF-8 in Base64, so a path travels as plain letters.
 */
public class TextCodec {
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
