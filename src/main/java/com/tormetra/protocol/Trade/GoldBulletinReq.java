/*
 * Carries a bulletin query as a tagged struct: the shared request header at tag 0, then a start
 * and an end date string at tags 1 and 2. readFrom and writeTo must use the same tag number for
 * each field, and all three fields are marked required when read.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldBulletinReq extends JceStruct
{

	public GoldBulletinReq()
	{
		reqComm = null;
		sDate = "";
		eDate = "";
	}

	/**
	 * The arguments go into reqComm, sDate and eDate in that order. The defaults set just before
	 * are overwritten at once.
	 */
	public GoldBulletinReq(CommQueryTradeReq commquerytradereq, String startDate, String endDate)
	{
		reqComm = null;
		sDate = "";
		eDate = "";
		reqComm = commquerytradereq;
		sDate = startDate;
		eDate = endDate;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		reqComm = jcegetstream.read(cache_reqComm, 0, true);
		sDate = jcegetstream.readString(1, true);
		eDate = jcegetstream.readString(2, true);
		// The value endRead returns is kept in the inherited _jce_double_precision_ field, and
		// writeTo passes that same field to beginWrite.
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(reqComm, 0);
		jceputstream.write(sDate, 1);
		jceputstream.write(eDate, 2);
		jceputstream.endWrite();
	}

	/**
	 * A static prototype shared by all instances and passed to read for tag 0. The static block
	 * creates it once, at class load.
	 */
	static CommQueryTradeReq cache_reqComm;
	public CommQueryTradeReq reqComm;
	public String sDate;
	public String eDate;

	static 
	{
		cache_reqComm = new CommQueryTradeReq();
	}
}
