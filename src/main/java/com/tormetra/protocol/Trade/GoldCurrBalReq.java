/*
 * A balance query request whose whole payload is the shared request header at tag 0, required on
 * read and written unconditionally. Any added field needs a matching tag in both readFrom and
 * writeTo.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrBalReq extends JceStruct
{

	public GoldCurrBalReq()
	{
		reqComm = null;
	}

	public GoldCurrBalReq(CommQueryTradeReq commquerytradereq)
	{
		reqComm = null;
		reqComm = commquerytradereq;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		reqComm = jcegetstream.read(cache_reqComm, 0, true);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(reqComm, 0);
		jceputstream.endWrite();
	}

	/**
	 * A prototype shared by all instances and passed to read for tag 0, created once at class
	 * load.
	 */
	static CommQueryTradeReq cache_reqComm;
	public CommQueryTradeReq reqComm;

	static 
	{
		cache_reqComm = new CommQueryTradeReq();
	}
}
