/*
 * A reply holding the shared response header at tag 0, required on read, and an optional array of
 * GoldCurrExchBalInfo records at tag 1. writeTo always writes the header and adds the array only
 * when it is non-null, matching the optional read.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchBalRsp extends JceStruct
{

	public GoldCurrExchBalRsp()
	{
		rspComm = null;
		vList = null;
	}

	public GoldCurrExchBalRsp(CommQueryTradeRsp commquerytradersp, GoldCurrExchBalInfo agoldcurrexchbalinfo[])
	{
		rspComm = null;
		vList = null;
		rspComm = commquerytradersp;
		vList = agoldcurrexchbalinfo;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		rspComm = jcegetstream.read(cache_rspComm, 0, true);
		// Tag 1 is read with false and with cache_vList as the array prototype.
		vList = jcegetstream.read(cache_vList, 1, false);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(rspComm, 0);
		if (vList != null)
			jceputstream.write(vList, 1);
		jceputstream.endWrite();
	}

	static CommQueryTradeRsp cache_rspComm;
	public CommQueryTradeRsp rspComm;
	/**
	 * A one-element array holding a default GoldCurrExchBalInfo. It is built at class load and
	 * passed to read as the element prototype for tag 1.
	 */
	static GoldCurrExchBalInfo cache_vList[];
	public GoldCurrExchBalInfo vList[];

	static 
	{
		cache_rspComm = new CommQueryTradeRsp();
		cache_vList = (new GoldCurrExchBalInfo[] {
			new GoldCurrExchBalInfo()
		});
	}
}
