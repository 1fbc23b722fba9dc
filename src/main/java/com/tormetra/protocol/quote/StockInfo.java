/*
 * Encodes one stock entry at tags 1 to 8: code, market, name, a byte type, decimals, status,
 * volume and an optional array of tags, with tag 0 unused. StockInfoList holds an array of these,
 * and MarketUpdateRsp reaches them through its stocks map.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockInfo
		extends JceStruct {
	// Prototype array that tells the decoder the element type.
	static String[] cacheTags;
	public String code;
	public short market;
	public String name;
	public byte type;
	public short decimals;
	public short status;
	public long volume;
	public String[] tags;

	static {
		StockInfo.cacheTags = new String[1];
		StockInfo.cacheTags[0] = "";
	}

	public StockInfo() {
		// Strings start empty and tags starts null. writeTo skips code, name and tags only when
		// they are null, so empty strings are still written.
		this.code = "";
		this.market = 0;
		this.name = "";
		this.type = 0;
		this.decimals = 0;
		this.status = 0;
		this.volume = 0L;
		this.tags = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		// Every tag is read with the optional flag, so an encoded entry may carry any subset of
		// these fields.
		this.code = jd.readString(1, false);
		this.market = jd.read(this.market, 2, false);
		this.name = jd.readString(3, false);
		this.type = jd.read(this.type, 4, false);
		this.decimals = jd.read(this.decimals, 5, false);
		this.status = jd.read(this.status, 6, false);
		this.volume = jd.read(this.volume, 7, false);
		this.tags = jd.read(StockInfo.cacheTags, 8, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		if (this.code != null) {
			je.write(this.code, 1);
		}
		je.write(this.market, 2);
		if (this.name != null) {
			je.write(this.name, 3);
		}
		// The byte type uses the write(byte, int) overload.
		je.write(this.type, 4);
		je.write(this.decimals, 5);
		je.write(this.status, 6);
		je.write(this.volume, 7);
		if (this.tags != null) {
			je.write(this.tags, 8);
		}
		je.endWrite();
	}
}
