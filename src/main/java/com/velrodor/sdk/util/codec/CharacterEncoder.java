/*
 * Provides a template for line-oriented byte-to-text encoders. Subclasses supply the atom size,
 * the line size and the per-atom encoding, and they may override the prefix and suffix hooks.
 * encodeStream reads one line's worth of bytes at a time and encodes it atom by atom through the
 * PrintStream that setOutput installs.
 */
package com.velrodor.sdk.util.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class CharacterEncoder {
	protected PrintStream out;

	protected void encodeBufferSuffix(OutputStream aStream) {
	}

	protected void encodeLinePrefix(OutputStream aStream, int length) {
	}

	protected void encodeLineSuffix(OutputStream aStream) {
		out.println();
	}

	protected int readBlock(InputStream input, byte[] buffer) throws IOException {
		for (int i = 0; i < buffer.length; i++) {
			int code = input.read();
			if (code == -1) {
				// Returns how many bytes were filled before the input ended; 0 means the stream
				// was already exhausted.
				return i;
			}
			buffer[i] = (byte) code;
		}
		return buffer.length;
	}

	public String encodeToString(byte[] data) {
		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
		ByteArrayInputStream inputBytes = new ByteArrayInputStream(data);

		try {
			encodeStream(inputBytes, bufferStream);
			return bufferStream.toString("8859_1");
		} catch (Exception e) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	public void encodeStream(InputStream input, OutputStream output) throws IOException {
		int bytesLeft;
		int blockLen = getBytesPerLine();
		byte[] buffer = new byte[blockLen];

		setOutput(output);

		while ((bytesLeft = readBlock(input, buffer)) != 0) {
			encodeLinePrefix(output, bytesLeft);

			for (int offset = 0; offset < bytesLeft; offset += getBytesPerAtom()) {
				if (offset + getBytesPerAtom() <= bytesLeft) {
					encodeLine(output, buffer, offset, getBytesPerAtom());
				} else {
					// With 3-byte atoms and a 5-byte block, the second call gets offset 3 and
					// length 2.
					encodeLine(output, buffer, offset, (bytesLeft - offset));
				}
			}
			// A short block is always the last one, so the loop ends without a line suffix. If the
			// input is an exact multiple of the line length, every line gets a suffix and the loop
			// stops when readBlock returns 0.
			if (bytesLeft < blockLen) {
				break;
			}

			encodeLineSuffix(output);
		}
		encodeBufferSuffix(output);
	}

	protected void setOutput(OutputStream output) {
		this.out = new PrintStream(output);
	}

	protected abstract int getBytesPerAtom();

	protected abstract int getBytesPerLine();

	protected abstract void encodeLine(OutputStream output, byte[] bytes, int i, int j) throws IOException;
}
