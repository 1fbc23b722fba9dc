/*
 * JCE-serialisable request of three strings, seId, serNo and acctNo, under tags 0, 1 and 2, all
 * read as required.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class CommQueryTradeReq extends JceStruct {

	/**
	 * 交易服务商ID
	 */

	public String seId = "";// 0

	public String serNo = "";// 1

	public String acctNo = "";// 2

	public CommQueryTradeReq() {
	}

	public CommQueryTradeReq(String seId, String serNo, String acctNo) {
		super();
		this.seId = seId;
		this.serNo = serNo;
		this.acctNo = acctNo;
	}

	public void display(StringBuilder _os, int _level) {

	}

	public void readFrom(JceInputStream _is) {
		_is.startRead();
		// Tag numbers here must match those in writeTo, which writes every field without a null
		// check.
		this.seId = _is.readString(0, true);
		this.serNo = _is.readString(1, true);
		this.acctNo = _is.readString(2, true);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os) {
		// Copies the precision setting taken in readFrom back to the output stream, so a round
		// trip keeps it.
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeString(this.seId, 0);
		_os.writeString(this.serNo, 1);
		_os.writeString(this.acctNo, 2);
		_os.finishWrite();
	}
}
