/*
 * Holds the reply to a password change, which is only the shared response header at tag 0, marked
 * required on read. Any added field would need its own new tag in both readFrom and writeTo.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldChangePwdRsp extends JceStruct
{

	public GoldChangePwdRsp()
	{
		rspComm = null;
	}

	public GoldChangePwdRsp(CommQueryTradeRsp commquerytradersp)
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
	 * A static prototype for the tag-0 read, built in the static block.
	 */
	static CommQueryTradeRsp cache_rspComm;
	public CommQueryTradeRsp rspComm;

	static 
	{
		cache_rspComm = new CommQueryTradeRsp();
	}
}
