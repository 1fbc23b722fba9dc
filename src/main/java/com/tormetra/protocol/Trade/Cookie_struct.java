/*
 * JCE struct pairing a string seck with a long timeNow under tags 0 and 1, both required on read
 * and always written.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class Cookie_struct extends JceStruct {

	public String seck = "";

	public long timeNow = 0L;

	public Cookie_struct() {
	}

	public Cookie_struct(String seck, long timeNow) {
		super();
		this.seck = seck;
		this.timeNow = timeNow;
	}

	public void display(StringBuilder _os, int _level) {
	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		this.seck = _is.readString(0, true);
		// The current timeNow is passed as the fallback value for tag 1.
		this.timeNow = _is.readLong(timeNow, 1, true);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeString(this.seck, 0);
		_os.writeLong(this.timeNow, 1);
		_os.finishWrite();
	}
}
