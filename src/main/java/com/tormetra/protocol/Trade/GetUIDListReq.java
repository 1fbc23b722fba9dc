/*
 * JCE request of guid, xua and upId strings under tags 0 to 2, each required on read and written
 * without a null check.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GetUIDListReq extends JceStruct {

	public String guid = "";
	public String xua = "";
	public String upId = "";

	public GetUIDListReq() {
	}

	public GetUIDListReq(String guid, String xua, String upId) {
		super();
		this.guid = guid;
		this.xua = xua;
		this.upId = upId;
	}

	public void display(StringBuilder _os, int _level) {

	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		this.guid = _is.readString(0, true);
		this.xua = _is.readString(1, true);
		this.upId = _is.readString(2, true);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		// The write order and tags match readFrom, so the struct decodes back to the same fields.
		_os.writeString(this.guid, 0);
		_os.writeString(this.xua, 1);
		_os.writeString(this.upId, 2);
		_os.finishWrite();
	}
}
