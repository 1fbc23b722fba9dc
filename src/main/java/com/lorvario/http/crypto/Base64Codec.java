package com.lorvario.http.crypto;

/**
 * A base-64 codec.
 * 
 */
public final class Base64Codec {

	private static final byte[] decodeTable = new byte[128];
	private static final char[] encodeTable = new char[64];

	static {
		for (int i = 0; i < 128; ++i) {
			decodeTable[i] = (byte) -1;
		}

		for (int index = 'Z'; index >= 'A'; index--) {
			decodeTable[index] = (byte) (index - 'A');
		}

		for (int index = 'z'; index >= 'a'; index--) {
			decodeTable[index] = (byte) (index - 'a' + 26);
		}

		for (int index = '9'; index >= '0'; index--) {
			decodeTable[index] = (byte) (index - '0' + 52);
		}

		decodeTable['+'] = (byte) 62;
		decodeTable['/'] = (byte) 63;

		for (char c = 0; c <= 25; c++) {
			encodeTable[c] = (char) ('A' + c);
		}

		for (char c = 26, d = 0; c <= 51; c++, d++) {
			encodeTable[c] = (char) ('a' + d);
		}

		for (char c = 52, d = 0; c <= 61; c++, d++) {
			encodeTable[c] = (char) ('0' + d);
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Returns whether the supplied character is whitespace.
	 */
	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	/**
	 * Returns whether the supplied character is padding.
	 */
	private static boolean isPadding(char c) {
		return c == '=';
	}

	/**
	 * Returns whether the supplied character is a base 64 character.
	 */
	private static boolean isBase64Char(char c) {
		return c < 128 && decodeTable[c] != -1;
	}

	/**
	 * Encodes the supplied byte array.
	 * 
	 * @return the encoded string or null if the supplied byte array is null
	 */
	public static String encode(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		int numBits = bytes.length * 8;

		if (numBits == 0) {
			return "";
		}

		int numTicks = numBits / 24;
		int leftOver = numBits % 24;
		if (leftOver != 0) {
			numTicks++;
		}

		// encoded are the output characters
		char[] encoded = new char[numTicks * 4];

		int outIndex = 0;
		int index = 0;
		// number of complete 3-byte groups
		int end = numBits / 24;

		for (int tick = 0; tick < end; tick++) {
			byte b0 = bytes[index++];
			byte b1 = bytes[index++];
			byte b2 = bytes[index++];

			byte l0 = (byte) (b0 & 3);
			byte l1 = (byte) (b1 & 0xF);
			byte l2 = (byte) (b2 & 0x3F);

			byte h0 = ((b0 & 0x80) == 0) ? (byte) (b0 >> 2)
					: (byte) ((b0 >> 2) ^ 0xC0);
			byte h1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 4)
					: (byte) ((b1 >> 4) ^ 0xF0);
			byte h2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 6)
					: (byte) ((b2 >> 6) ^ 0xFC);

			encoded[outIndex++] = encodeTable[h0];
			encoded[outIndex++] = encodeTable[(l0 << 4) | h1];
			encoded[outIndex++] = encodeTable[(l1 << 2) | h2];
			encoded[outIndex++] = encodeTable[l2];
		}

		byte b0, b1, b2;
		byte l0, l1, l2, h0, h1, h2;

		switch (leftOver) {
		case 8:
			b0 = bytes[index++];
			l0 = (byte) (b0 & 3);

			h0 = ((b0 & 0x80) == 0) ? (byte) (b0 >> 2)
					: (byte) ((b0 >> 2) ^ 0xC0);

			encoded[outIndex++] = encodeTable[h0];
			encoded[outIndex++] = encodeTable[l0 << 4];
			encoded[outIndex++] = '=';
			encoded[outIndex++] = '=';

			break;
		case 16:
			b0 = bytes[index++];
			b1 = bytes[index++];

			l0 = (byte) (b0 & 3);
			l1 = (byte) (b1 & 0xF);

			h0 = ((b0 & 0x80) == 0) ? (byte) (b0 >> 2)
					: (byte) ((b0 >> 2) ^ 0xC0);
			h1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 4)
					: (byte) ((b1 >> 4) ^ 0xF0);

			encoded[outIndex++] = encodeTable[h0];
			encoded[outIndex++] = encodeTable[(l0 << 4) | h1];
			encoded[outIndex++] = encodeTable[(l1 << 2)];
			encoded[outIndex++] = '=';
			break;
		}

		return new String(encoded);
	}

	/**
	 * Decodes the given string.
	 * 
	 * @return the decoded bytes, or null if the string was invalid base 64
	 */
	public static byte[] decode(String string) {
		if (string == null) {
			return null;
		}

		char[] chars = string.toCharArray();
		int len = Base64Codec.stripWhitespace(chars);

		if (len % 4 != 0) {
			return null; // length not a multiple of 4
		}

		int numTicks = len / 4;

		if (numTicks == 0) {
			return new byte[0];
		}

		byte[] bytes = new byte[numTicks * 3]; // maximum decoded length

		byte b0, b1, b2, b3;
		char c0, c1, c2, c3;

		int index = 0;
		int out = 0;

		int numTicksMinusOne = numTicks - 1;

		for (int tick = 0; tick < numTicksMinusOne; tick++) {
			c0 = chars[index++]; // 6 bits
			c1 = chars[index++]; // 6 bits
			c2 = chars[index++]; // 6 bits
			c3 = chars[index++]; // 6 bits

			if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2)
					|| !isBase64Char(c3)) {
				return null; // invalid encoded character!
			}

			b0 = decodeTable[c0];
			b1 = decodeTable[c1];
			b2 = decodeTable[c2];
			b3 = decodeTable[c3];

			bytes[out++] = (byte) (b0 << 2 | b1 >> 4);
			bytes[out++] = (byte) ((b1 & 0xF) << 4 | ((b2 >> 2) & 0xF));
			bytes[out++] = (byte) (b2 << 6 | b3);
		}

		byte[] decoded = null;

		c0 = chars[index++];
		c1 = chars[index++];
		if ((!isBase64Char(c0)) || (!isBase64Char(c1))) {
			return null;
		}

		b0 = decodeTable[c0];
		b1 = decodeTable[c1];

		c2 = chars[index++];
		c3 = chars[index++];

		if (isBase64Char(c2) && isBase64Char(c3)) {

			b2 = decodeTable[c2];
			b3 = decodeTable[c3];

			bytes[out++] = (byte) (b0 << 2 | b1 >> 4);
			bytes[out++] = (byte) ((b1 & 0xF) << 4 | ((b2 >> 2) & 0xF));
			bytes[out++] = (byte) (b2 << 6 | b3);
			decoded = bytes;
		} else if (isPadding(c2) && isPadding(c3)) {
			// One decoded byte remains; the unused bits must be zero
			if ((b1 & 0xF) != 0) {
				return null;
			}

			decoded = new byte[out + 1];
			System.arraycopy(bytes, 0, decoded, 0, out);
			decoded[out] = (byte) (b0 << 2 | b1 >> 4);

		} else if (!isPadding(c2) && isPadding(c3)) {
			// Two decoded bytes remain; the unused bits must be zero
			b2 = decodeTable[c2];
			if ((b2 & 3) != 0) {
				return null;
			}

			decoded = new byte[out + 2];
			System.arraycopy(bytes, 0, decoded, 0, out);
			decoded[out++] = (byte) (b0 << 2 | b1 >> 4);
			decoded[out] = (byte) ((b1 & 0xF) << 4 | ((b2 >> 2) & 0xF));

		} else {
			return null;
		}

		return decoded;
	}

	/**
	 * Remove between-character whitespace from the supplied character array.
	 * 
	 * @return the new length of the array.
	 */
	private static int stripWhitespace(char[] chars) {
		int offset = 0;
		if (chars != null) {
			int len = chars.length;

			for (int i = 0; i < len; i++) {
				if (!isWhitespace(chars[i])) {
					chars[offset++] = chars[i];
				}
			}
		}

		return offset;
	}

}
