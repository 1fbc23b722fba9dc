/*
 * Wraps only the shared response header for an order cancellation, stored under tag 0 and required
 * on read. writeTo writes that single field between beginWrite and endWrite.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCancelOrderRsp extends JceStruct
{

	public GoldCancelOrderRsp()
	{
		rspComm = null;
	}

	public GoldCancelOrderRsp(CommQueryTradeRsp commquerytradersp)
	{
		rspComm = null;
		rspComm = commquerytradersp;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		rspComm = jcegetstream.read(cache_rspComm, 0, true);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(rspComm, 0);
		jceputstream.endWrite();
	}

	/**
	 * A class-wide prototype created in the static block and passed to read for tag 0, so decoding
	 * does not build a new template per call.
	 */
	static CommQueryTradeRsp cache_rspComm;
	public CommQueryTradeRsp rspComm;

	static 
	{
		cache_rspComm = new CommQueryTradeRsp();
	}
}
