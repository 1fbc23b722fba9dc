/*
 * JCE-serialisable request carrying guid, xua, mac, a certificate name and a long start position,
 * written and read under tags 0 to 4.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class CacertReq extends JceStruct {

	public String guid = "";
	public String xua = "";
	public String mac = "";
	public String certName = "";
	public long startPos = 0L;

	public CacertReq() {
	}

	public CacertReq(String guid, String xua, String mac, String certName, long startPos) {
		super();
		this.guid = guid;
		this.xua = xua;
		this.mac = mac;
		this.certName = certName;
		this.startPos = startPos;
	}

	public void display(StringBuilder _os, int _level) {

	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		// Tags 0 and 1 are read as required and tags 2 to 4 as optional; for tag 4 the current
		// startPos is passed as the fallback value.
		this.guid = _is.readString(0, true);
		this.xua = _is.readString(1, true);
		this.mac = _is.readString(2, false);
		this.certName = _is.readString(3, false);
		this.startPos = _is.readLong(this.startPos, 4, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeString(this.guid, 0);
		_os.writeString(this.xua, 1);
		// The two optional strings are skipped when null, while guid and xua at tags 0 and 1 are
		// always written.
		if (this.mac != null) {
			_os.writeString(this.mac, 2);
		}
		if (this.certName != null) {
			_os.writeString(this.certName, 3);
		}
		_os.writeLong(this.startPos, 4);
		_os.finishWrite();
	}
}
