/*
 * Holds a bulletin reply: the shared response header at tag 0, which is required on read, and an
 * array of GoldBulletinInfo entries at tag 1, which is optional. writeTo always writes the header
 * and writes the list only when it is non-null.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldBulletinRsp extends JceStruct
{

	public GoldBulletinRsp()
	{
		rspComm = null;
		vList = null;
	}

	public GoldBulletinRsp(CommQueryTradeRsp commquerytradersp, GoldBulletinInfo agoldbulletininfo[])
	{
		rspComm = null;
		vList = null;
		rspComm = commquerytradersp;
		vList = agoldbulletininfo;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		rspComm = jcegetstream.read(cache_rspComm, 0, true);
		// Tag 1 is read with false, so it is optional; this matches the null check on vList in
		// writeTo.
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
	 * A one-element array holding a default GoldBulletinInfo. It is built in the static block and
	 * passed to read as the array prototype for tag 1.
	 */
	static GoldBulletinInfo cache_vList[];
	public GoldBulletinInfo vList[];

	static 
	{
		cache_rspComm = new CommQueryTradeRsp();
		cache_vList = (new GoldBulletinInfo[] {
			new GoldBulletinInfo()
		});
	}
}
