/*
 * Encodes a header with a short version at tag 0 and an optional StockNote at tag 1; several quote
 * request structs embed it at their own tag 0.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class CommonHeader
		extends JceStruct {
	// Prototype that tells the decoder which type to read.
	static StockNote cacheNote;
	public short version;
	public StockNote note;

	static {
		CommonHeader.cacheNote = new StockNote();
	}

	public CommonHeader() {
		// version starts at -1 rather than 0, and writeTo always writes it, so a header that is
		// never touched still sends -1.
		this.version = -1;
		this.note = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.version = jd.read(this.version, 0, false);
		this.note = jd.read(cacheNote, 1, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		je.write(this.version, 0);
		if (this.note != null) {
			je.write(this.note, 1);
		}
		je.endWrite();
	}
}
