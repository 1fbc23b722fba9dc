/*
 * Encodes three bytes per atom into four characters of the standard alphabet, padding short atoms
 * with '='.
 */
package com.velrodor.sdk.util.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoder on CharacterEncoder: 3 bytes per atom, 57 bytes (76 chars) per line.
 */
public class Base64CharEncoder extends CharacterEncoder {
	private static final char[] TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	protected int getBytesPerAtom() {
		return 3;
	}

	protected int getBytesPerLine() {
		return 57;
	}

	/**
	 * Encodes only the first up-to-three bytes at offset. Example: one byte 'M' (77) gives
	 * TABLE[19]='T', TABLE[16]='Q', then '==', so "TQ==".
	 */
	protected void encodeLine(OutputStream output, byte[] bytes, int offset, int len) throws IOException {
		int b0 = bytes[offset] & 0xff;
		int b1 = len > 1 ? bytes[offset + 1] & 0xff : 0;
		int b2 = len > 2 ? bytes[offset + 2] & 0xff : 0;
		output.write(TABLE[b0 >>> 2]);
		output.write(TABLE[((b0 << 4) & 0x30) | (b1 >>> 4)]);
		output.write(len > 1 ? TABLE[((b1 << 2) & 0x3c) | (b2 >>> 6)] : '=');
		output.write(len > 2 ? TABLE[b2 & 0x3f] : '=');
	}
}
