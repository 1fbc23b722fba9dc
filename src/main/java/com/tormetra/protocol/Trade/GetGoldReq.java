/*
 * JCE request of three strings, guid, xua and mac, under tags 0 to 2, optional in both directions.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GetGoldReq extends JceStruct {

	public String guid = "";
	public String xua = "";
	public String mac = "";

	public GetGoldReq() {
	}

	public GetGoldReq(String guid, String xua, String mac) {
		super();
		this.guid = guid;
		this.xua = xua;
		this.mac = mac;
	}

	public void display(StringBuilder _os, int _level) {

	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		this.guid = _is.readString(0, false);
		this.xua = _is.readString(1, false);
		this.mac = _is.readString(2, false);
		// Copies the stream's precision setting so that a later writeTo uses the same one.
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		// Each string is written only when non-null, so a null field has no tag in the output.
		if (this.guid != null) {
			_os.writeString(this.guid, 0);
		}
		if (this.xua != null) {
			_os.writeString(this.xua, 1);
		}
		if (this.mac != null) {
			_os.writeString(this.mac, 2);
		}
		_os.finishWrite();
	}
}
