/*
 * Encodes an order cancellation request: the shared request header at tag 0 and the order number
 * string at tag 1, both required when decoded. writeTo emits them in ascending tag order with no
 * null checks, which mirrors the required reads.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCancelOrderReq extends JceStruct
{

	public GoldCancelOrderReq()
	{
		reqComm = null;
		orderNo = "";
	}

	/**
	 * reqComm and orderNo take the arguments, replacing the defaults assigned just before.
	 */
	public GoldCancelOrderReq(CommQueryTradeReq commquerytradereq, String orderNumber)
	{
		reqComm = null;
		orderNo = "";
		reqComm = commquerytradereq;
		orderNo = orderNumber;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		reqComm = jcegetstream.read(cache_reqComm, 0, true);
		orderNo = jcegetstream.readString(1, true);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(reqComm, 0);
		jceputstream.write(orderNo, 1);
		jceputstream.endWrite();
	}

	/**
	 * Built once in the static block and shared by all instances as the tag-0 prototype for read.
	 */
	static CommQueryTradeReq cache_reqComm;
	public CommQueryTradeReq reqComm;
	public String orderNo;

	static 
	{
		cache_reqComm = new CommQueryTradeReq();
	}
}
