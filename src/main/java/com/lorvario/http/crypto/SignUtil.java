/*
 * Encrypts text with an RSA public key and returns the result as base-64 text. encryptRsa and
 * encryptRsaAlt run the same steps, each with its own key text; sign, encode and encrypt all go
 * through encryptRsa, and encodePassword through encryptRsaAlt. Any failure gives null instead of
 * an exception.
 */
package com.lorvario.http.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignUtil {

	public static String encryptRsa(String number) {

		String signStr = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			String publicKeyStr = "";
			// decode returns null for malformed base-64, and X509EncodedKeySpec then throws,
			// ending in the catch.
			byte[] publicKeyBytes = Base64Codec.decode(publicKeyStr);
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
			PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
			// PKCS#1 v1.5 padding is randomized, so equal input gives different output on each
			// call.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// getBytes uses the platform default charset.
			byte[] signBytes = cipher.doFinal(number.getBytes());
			signStr = Base64Codec.encode(signBytes);
		} catch (Exception e) {
			// Every exception, even from a null argument, is only printed, so callers must check
			// for null.
			e.printStackTrace();
		}
		
		return signStr;
	}

	public static String encryptRsaAlt(String code) {
		String signStr = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			String publicKeyStr = "";
			byte[] publicKeyBytes = Base64Codec.decode(publicKeyStr);
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
			PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] signBytes = cipher.doFinal(code.getBytes());
			signStr = Base64Codec.encode(signBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signStr;
	}

	/** The RSA form of value that the server takes for signed fields. */
	public static String sign(String value) {
		return encryptRsa(value);
	}

	public static String encode(String value) {
		return encryptRsa(value);
	}

	public static String encrypt(String value) {
		return encryptRsa(value);
	}

	public static String encodePassword(String password) {
		return encryptRsaAlt(password);
	}
}
