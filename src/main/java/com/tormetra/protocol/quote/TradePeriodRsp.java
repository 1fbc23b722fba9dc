/*
 * Decodes the "getTradePeriod" reply: an optional map at tag 1 from short keys to ShortArrayData.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class TradePeriodRsp
		extends JceStruct {
	// Prototype map that tells the decoder the key and value types.
	static Map<Short, ShortArrayData> cacheItems;
	public Map<Short, ShortArrayData> items;

	static {
		TradePeriodRsp.cacheItems = new HashMap<Short, ShortArrayData>();
		(TradePeriodRsp.cacheItems).put((short) 0, new ShortArrayData());
	}

	public TradePeriodRsp() {
		this.items = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		// The decoder hands back an Object that is cast unchecked to the map type, so the key and
		// value types come from the prototype map's single entry.
		this.items = (Map<Short, ShortArrayData>) jd.read((Object) cacheItems, 1, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		if (this.items != null) {
			je.write(this.items, 1);
		}
		je.endWrite();
	}
}
