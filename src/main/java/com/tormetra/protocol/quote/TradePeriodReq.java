/*
 * Encodes the body of the "getTradePeriod" call, which holds only an optional CommonHeader at tag
 * 0.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class TradePeriodReq
		extends JceStruct {
	// Prototype that tells the decoder which type to read.
	static CommonHeader cacheHeader = new CommonHeader();
	public CommonHeader header;

	public TradePeriodReq() {
		this.header = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(com.tormetra.jce.codec.JceInputStream jd) {
		jd.beginRead();
		this.header = jd.read(cacheHeader, 0, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		// If header is left null, writeTo emits a struct with no fields between beginWrite and
		// endWrite.
		if (this.header != null) {
			je.write(this.header, 0);
		}
		je.endWrite();
	}
}
