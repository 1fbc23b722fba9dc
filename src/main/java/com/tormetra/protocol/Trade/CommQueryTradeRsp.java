/*
 * Common JCE result block with an int return code at tag 0 and a message at tag 1, both required
 * on read; GetGoldRsp embeds it at its own tag 0.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class CommQueryTradeRsp extends JceStruct {

	/**
	 * 返回码
	 */

	public int ret = 0;// 0

	public String msg = "";// 1

	public CommQueryTradeRsp() {
	}

	public CommQueryTradeRsp(int ret, String msg) {
		super();
		this.ret = ret;
		this.msg = msg;
	}

	public void display(StringBuilder _os, int _level) {

	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		// The current ret is passed as the fallback value for tag 0.
		this.ret = _is.readInt(ret, 0, true);
		this.msg = _is.readString(1, true);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(this.ret, 0);
		_os.writeString(this.msg, 1);
		_os.finishWrite();
	}
}
