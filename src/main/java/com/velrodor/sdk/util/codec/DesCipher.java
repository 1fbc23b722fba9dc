/*
 * Encrypts data with DES in CBC mode with PKCS5 padding, using a key derived from a string. It can
 * also pass the ciphertext of a string to Base64CharEncoder to get text. The constructor runs
 * setKey, so a key exists before encrypt is called.
 */
package com.velrodor.sdk.util.codec;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	Key key;
	private static byte[] IV_BYTES = { 'I', 'V', '_', 'P', 'L', 'A', 'C', 'E' };

	public DesCipher(String keyValue) {
		setKey(keyValue);
	}

	public void setKey(String keyValue) {
		try {
			SecretKeyFactory skeyFactory = SecretKeyFactory.getInstance("DES");
			// DESKeySpec uses the first 8 bytes of the key string's default-charset encoding. A
			// shorter key throws, and the exception is rethrown as a RuntimeException.
			DESKeySpec desKeySpec = new DESKeySpec(keyValue.getBytes());
			skeyFactory.generateSecret(desKeySpec);
			key = skeyFactory.generateSecret(desKeySpec);
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	public byte[] encrypt(byte[] data) {
		Cipher cipher;
		try {
			IvParameterSpec paramSpec = new IvParameterSpec(IV_BYTES);
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			// Padding always adds at least one byte, so 8 input bytes encrypt to 16 bytes and 0
			// input bytes encrypt to 8.
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	public String encryptToBase64(String src) {
		Base64CharEncoder base64Encoder = new Base64CharEncoder();
		try {
			return base64Encoder.encodeToString(encrypt(src.getBytes()));
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}
}
