/*
 * Carries a balance reply: the shared response header at tag 0, a user id string at tag 1 and
 * eight doubles at tags 2 to 9. Only the header is required on read; every other tag is optional.
 * writeTo writes every double unconditionally but writes userId only when it is non-null, so a
 * reply built with a null user id encodes tags 0 and 2 to 9.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrBalRsp extends JceStruct
{

	public GoldCurrBalRsp()
	{
		rspComm = null;
		userId = "";
		curBal = 0.0D;
		curCanUse = 0.0D;
		posMargin = 0.0D;
		exchFare = 0.0D;
		floatSurplus = 0.0D;
		exchFrozBal = 0.0D;
		accMargin = 0.0D;
		curCanGet = 0.0D;
	}

	/**
	 * The ten arguments map in order to tags 0 to 9: the header, the user id, then curBal,
	 * curCanUse, posMargin, exchFare, floatSurplus, exchFrozBal, accMargin and curCanGet.
	 */
	public GoldCurrBalRsp(CommQueryTradeRsp commquerytradersp, String user, double balance, double canUse, double positionMargin, double fare, 
			double surplus, double frozenBal, double accountMargin, double canGet)
	{
		rspComm = null;
		userId = "";
		curBal = 0.0D;
		curCanUse = 0.0D;
		posMargin = 0.0D;
		exchFare = 0.0D;
		floatSurplus = 0.0D;
		exchFrozBal = 0.0D;
		accMargin = 0.0D;
		curCanGet = 0.0D;
		rspComm = commquerytradersp;
		userId = user;
		curBal = balance;
		curCanUse = canUse;
		posMargin = positionMargin;
		exchFare = fare;
		floatSurplus = surplus;
		exchFrozBal = frozenBal;
		accMargin = accountMargin;
		curCanGet = canGet;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		rspComm = jcegetstream.read(cache_rspComm, 0, true);
		// From here on each read passes false, so tags 1 to 9 are optional. Each double read
		// passes the field's current value as its first argument, which after the default
		// constructor is 0.0.
		userId = jcegetstream.readString(1, false);
		curBal = jcegetstream.read(curBal, 2, false);
		curCanUse = jcegetstream.read(curCanUse, 3, false);
		posMargin = jcegetstream.read(posMargin, 4, false);
		exchFare = jcegetstream.read(exchFare, 5, false);
		floatSurplus = jcegetstream.read(floatSurplus, 6, false);
		exchFrozBal = jcegetstream.read(exchFrozBal, 7, false);
		accMargin = jcegetstream.read(accMargin, 8, false);
		curCanGet = jcegetstream.read(curCanGet, 9, false);
		// The stream's end value is stored in the inherited field, and writeTo later hands it to
		// beginWrite.
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(rspComm, 0);
		// This null guard matches userId being optional on read. The doubles are primitives and
		// are written with no guard.
		if (userId != null)
			jceputstream.write(userId, 1);
		jceputstream.write(curBal, 2);
		jceputstream.write(curCanUse, 3);
		jceputstream.write(posMargin, 4);
		jceputstream.write(exchFare, 5);
		jceputstream.write(floatSurplus, 6);
		jceputstream.write(exchFrozBal, 7);
		jceputstream.write(accMargin, 8);
		jceputstream.write(curCanGet, 9);
		jceputstream.endWrite();
	}

	/**
	 * The shared tag-0 prototype, created at class load.
	 */
	static CommQueryTradeRsp cache_rspComm;
	public CommQueryTradeRsp rspComm;
	public String userId;
	public double curBal;
	public double curCanUse;
	public double posMargin;
	public double exchFare;
	public double floatSurplus;
	public double exchFrozBal;
	public double accMargin;
	public double curCanGet;

	static 
	{
		cache_rspComm = new CommQueryTradeRsp();
	}
}
