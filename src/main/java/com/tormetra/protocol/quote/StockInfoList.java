/*
 * Wraps an optional array of StockInfo at tag 1, with tag 0 unused; MarketUpdateRsp uses an
 * instance as the prototype value of its stocks map.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockInfoList
		extends JceStruct {
	// Prototype array that tells the decoder the element type.
	static StockInfo[] cacheStocks;
	public StockInfo[] stocks;

	static {
		StockInfoList.cacheStocks = new StockInfo[1];
		StockInfoList.cacheStocks[0] = new StockInfo();
	}

	public StockInfoList() {
		this.stocks = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.stocks = jd.read(cacheStocks, 1, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		// A null array is left out of the encoding, which matches the optional read in readFrom.
		if (this.stocks != null) {
			je.write(this.stocks, 1);
		}
		je.endWrite();
	}
}
