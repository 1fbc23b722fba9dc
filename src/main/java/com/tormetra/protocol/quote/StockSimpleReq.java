/*
 * Encodes the body of the "type2StockSimple" call: an optional CommonHeader at tag 0, a market at
 * tag 1 that readFrom requires, and code, start, end and limit ints at tags 2 to 5.
 * MarketApi.StockSimpleRequest sends it under "stReq".
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockSimpleReq
		extends JceStruct {
	// Prototype that tells the decoder which type to read.
	static CommonHeader cacheHeader;
	static int cacheMarket;
	static int cacheCode;
	static int cacheStart;
	static int cacheEnd;
	public CommonHeader header;
	public int market;
	public int code;
	public int start;
	public int end;
	public int limit;

	static {
		StockSimpleReq.cacheHeader = new CommonHeader();
		StockSimpleReq.cacheMarket = 0;
		StockSimpleReq.cacheCode = 0;
		StockSimpleReq.cacheStart = 0;
		StockSimpleReq.cacheEnd = 0;
	}

	public StockSimpleReq() {
		this.header = null;
		this.market = 0;
		this.code = 0;
		this.start = 0;
		this.end = 0;
		// limit starts at -1 while the other ints start at 0. writeTo always writes all five ints,
		// so a limit that is never set goes out as -1.
		this.limit = -1;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.header = jd.read(cacheHeader, 0, false);
		this.market = jd.read(this.market, 1, true);
		this.code = jd.read(this.code, 2, false);
		this.start = jd.read(this.start, 3, false);
		this.end = jd.read(this.end, 4, false);
		this.limit = jd.read(this.limit, 5, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		if (this.header != null) {
			je.write(this.header, 0);
		}
		je.write(this.market, 1);
		je.write(this.code, 2);
		je.write(this.start, 3);
		je.write(this.end, 4);
		je.write(this.limit, 5);
		je.endWrite();
	}
}
