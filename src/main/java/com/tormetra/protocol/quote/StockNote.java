/*
 * Encodes two optional fields, a byte array key at tag 0 and a string value at tag 1; CommonHeader
 * carries one at its tag 1.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockNote
		extends JceStruct {
	// Prototype that tells the decoder to read a byte array.
	static byte[] cacheKey;
	public byte[] key;
	public String value;

	static {
		StockNote.cacheKey = new byte[1];
		StockNote.cacheKey[0] = 0;
	}

	public StockNote() {
		this.key = null;
		// value starts as an empty string, not null, so it is written unless a caller sets it to
		// null; key starts null and is left out.
		this.value = "";
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.key = jd.read(cacheKey, 0, false);
		this.value = jd.readString(1, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		if (this.key != null) {
			je.write(this.key, 0);
		}
		if (this.value != null) {
			je.write(this.value, 1);
		}
		je.endWrite();
	}
}
