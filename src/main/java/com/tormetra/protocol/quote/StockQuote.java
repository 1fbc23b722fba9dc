/*
 * Encodes a quote record. Tag 1 holds an optional StatusRecord and tags 2 to 6 hold five doubles:
 * open, high, low, close and previous close. Tag 7 holds a long volume and tag 9 the turnover.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockQuote
		extends JceStruct {
	// Prototype that tells the decoder which type to read.
	static StatusRecord cacheDetail;
	public StatusRecord detail;
	public double open;
	public double high;
	public double low;
	public double close;
	public double prevClose;
	public long volume;
	public double turnover;

	static {
		StockQuote.cacheDetail = new StatusRecord();
	}

	public StockQuote() {
		this.detail = null;
		this.open = 0.0;
		this.high = 0.0;
		this.low = 0.0;
		this.close = 0.0;
		this.prevClose = 0.0;
		this.volume = 0L;
		this.turnover = 0.0;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		// detail is decoded with the shared StatusRecord as its type sample and is written only
		// when non-null.
		this.detail = jd.read(cacheDetail, 1, false);
		this.open = jd.read(this.open, 2, false);
		this.high = jd.read(this.high, 3, false);
		this.low = jd.read(this.low, 4, false);
		this.close = jd.read(this.close, 5, false);
		this.prevClose = jd.read(this.prevClose, 6, false);
		this.volume = jd.read(this.volume, 7, false);
		// Turnover sits at tag 9 and tag 8 is skipped; readFrom and writeTo both use 9, so the two
		// must change together.
		this.turnover = jd.read(this.turnover, 9, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		if (this.detail != null) {
			je.write(this.detail, 1);
		}
		je.write(this.open, 2);
		je.write(this.high, 3);
		je.write(this.low, 4);
		je.write(this.close, 5);
		je.write(this.prevClose, 6);
		je.write(this.volume, 7);
		je.write(this.turnover, 9);
		je.endWrite();
	}
}
