/*
 * Encodes a request with an optional CommonHeader at tag 0, a long sequence at tag 1 and a page
 * size at tag 2; MarketUpdateApi sends it as the body of its call.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class MarketUpdateReq
		extends JceStruct {
	// Prototype that tells the decoder which type to read.
	static CommonHeader cacheHeader;
	public CommonHeader header;
	public long sequence;
	public int pageSize;

	static {
		MarketUpdateReq.cacheHeader = new CommonHeader();
	}

	public MarketUpdateReq() {
		this.header = null;
		this.sequence = 0L;
		// pageSize defaults to 500 and is always written, so a request that never sets it still
		// sends 500.
		this.pageSize = 500;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.header = jd.read(cacheHeader, 0, false);
		this.sequence = jd.read(this.sequence, 1, false);
		this.pageSize = jd.read(this.pageSize, 2, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		if (this.header != null) {
			je.write(this.header, 0);
		}
		je.write(this.sequence, 1);
		je.write(this.pageSize, 2);
		je.endWrite();
	}
}
