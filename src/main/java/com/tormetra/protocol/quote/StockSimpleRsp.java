/*
 * Decodes the reply of the "type2StockSimple" call: an optional array of CompositeReport at tag 1,
 * with tag 0 unused.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StockSimpleRsp
		extends JceStruct {
	// Prototype array that tells the decoder the element type.
	static CompositeReport[] cacheItems;
	public CompositeReport[] items;

	static {
		StockSimpleRsp.cacheItems = new CompositeReport[1];
		StockSimpleRsp.cacheItems[0] = new CompositeReport();
	}

	public StockSimpleRsp() {
		this.items = null;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
	}

	@Override
	public final void readFrom(JceInputStream jd) {
		jd.beginRead();
		this.items = jd.read(cacheItems, 1, false);
		this._jce_double_precision_ = jd.endRead();
	}

	@Override
	public final void writeTo(JceOutputStream je) {
		je.beginWrite(this._jce_double_precision_);
		// A null items array is skipped on write, the same case that readFrom allows by reading
		// tag 1 as optional.
		if (this.items != null) {
			je.write(this.items, 1);
		}
		je.endWrite();
	}
}
