/*
 * JCE reply holding a required common result block at tag 0 and an optional array of GetGoldInfo
 * at tag 1.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GetGoldRsp extends JceStruct {

	/**
	 * Prototype instance passed to readStruct so the reader knows which struct type tag 0 holds.
	 */
	static CommQueryTradeRsp cache_rspComm;

	/**
	 * 返回码
	 */

	public CommQueryTradeRsp rspComm = null;// 0

	static GetGoldInfo[] cache_vList;

	/**
	 * 品种列表
	 */

	public GetGoldInfo[] vList = null;// 1

	public void display(StringBuilder _os, int _level) {

	}

	public GetGoldRsp() {
	}

	public GetGoldRsp(CommQueryTradeRsp rspComm, GetGoldInfo[] vList) {
		super();
		this.rspComm = rspComm;
		this.vList = vList;
	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		this.rspComm = _is.readStruct(cache_rspComm, 0, true);
		this.vList = _is.readArray(cache_vList, 1,
				false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeStruct(this.rspComm, 0);
		if (this.vList != null) {
			_os.writeArray(this.vList, 1);
		}
		_os.finishWrite();
	}

	static {
		cache_rspComm = new CommQueryTradeRsp();
		// A one-element array whose element is the template for the item type; this block runs at
		// class load, before any readFrom can use these.
		cache_vList = new GetGoldInfo[1];
		GetGoldInfo vInner0 = new GetGoldInfo();
		cache_vList[0] = vInner0;
	}
}
