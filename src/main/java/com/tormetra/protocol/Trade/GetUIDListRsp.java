/*
 * JCE reply with an optional string array at tag 0 and an optional upId at tag 1.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GetUIDListRsp extends JceStruct {

	/**
	 * Template for readArray; its one element tells the reader that the array holds strings.
	 */
	static String[] cache_goldList;

	/**
	 * 黄金品种列表
	 */
	public String[] goldList = null;// 0

	/**
	 * 账户ID
	 */

	public String upId = "";// 1

	public void display(StringBuilder _os, int _level) {

	}

	public GetUIDListRsp() {
	}

	public GetUIDListRsp(String[] goldList, String upId) {
		super();
		this.goldList = goldList;
		this.upId = upId;
	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		this.goldList = _is.readArray(cache_goldList, 0, false);
		this.upId = _is.readString(1, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		// Null fields are left out rather than written, and readFrom treats both tags as optional,
		// so either may be absent from a stream.
		if (this.goldList != null) {
			_os.writeArray(this.goldList, 0);
		}
		if (this.upId != null) {
			_os.writeString(this.upId, 1);
		}
		_os.finishWrite();
	}

	static {
		cache_goldList = new String[1];
		String vInner0 = "";
		cache_goldList[0] = vInner0;
	}
}
