/*
 * Decodes a market update reply with five fields. Tag 1 holds a long time, tag 2 a map from short
 * keys to StockInfoList, tags 3 and 4 two flags, and tag 5 a map from short keys to long. No field
 * uses tag 0.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class MarketUpdateRsp
		extends JceStruct {
	// Prototype maps that tell the decoder the key and value types.
	static Map<Short, StockInfoList> cacheStocks;
	static Map<Short, Long> cacheVolumes;
	public boolean flag;
	public boolean hasMore;
	public Map<Short, StockInfoList> stocks;
	public long time;
	public Map<Short, Long> volumes;

	static {
		MarketUpdateRsp.cacheStocks = new HashMap<Short, StockInfoList>();
		(MarketUpdateRsp.cacheStocks).put((short) 0, new StockInfoList());
		MarketUpdateRsp.cacheVolumes = new HashMap<Short, Long>();
		(MarketUpdateRsp.cacheVolumes).put((short) 0, 0L);
	}

	public MarketUpdateRsp() {
		this.time = 0L;
		this.stocks = null;
		// Both flags start as true, and writeTo always writes them, so a fresh instance encodes
		// true at tags 3 and 4.
		this.flag = true;
		this.hasMore = true;
		this.volumes = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.time = jd.read(this.time, 1, false);
		// The decoder returns a plain Object and the cast to the map type is unchecked, so the key
		// and value types rest entirely on the prototype map's single entry.
		this.stocks = (Map<Short, StockInfoList>) jd.read((Object) cacheStocks, 2, false);
		this.flag = jd.read(this.flag, 3, false);
		this.hasMore = jd.read(this.hasMore, 4, false);
		this.volumes = (Map<Short, Long>) jd.read((Object) cacheVolumes, 5, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		je.write(this.time, 1);
		if (this.stocks != null) {
			je.write(this.stocks, 2);
		}
		je.write(this.flag, 3);
		je.write(this.hasMore, 4);
		if (this.volumes != null) {
			je.write(this.volumes, 5);
		}
		je.endWrite();
	}
}
