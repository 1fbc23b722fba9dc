/*
 * Holds a request made of the shared request header at tag 0 and two ints, pNum at tag 1 and
 * curPage at tag 2, all required on read. Both ints start at 0 in the default constructor and are
 * written unconditionally, so an unset instance still encodes two zeros after the header.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchBalReq extends JceStruct
{

	public GoldCurrExchBalReq()
	{
		reqComm = null;
		pNum = 0;
		curPage = 0;
	}

	/**
	 * num goes to pNum at tag 1 and page to curPage at tag 2. Swapping the arguments would swap
	 * the tags the values travel under.
	 */
	public GoldCurrExchBalReq(CommQueryTradeReq commquerytradereq, int num, int page)
	{
		reqComm = null;
		pNum = 0;
		curPage = 0;
		reqComm = commquerytradereq;
		pNum = num;
		curPage = page;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		reqComm = jcegetstream.read(cache_reqComm, 0, true);
		// Each int read passes the field's current value first and true to mark it required.
		pNum = jcegetstream.read(pNum, 1, true);
		curPage = jcegetstream.read(curPage, 2, true);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(reqComm, 0);
		jceputstream.write(pNum, 1);
		jceputstream.write(curPage, 2);
		jceputstream.endWrite();
	}

	/**
	 * The shared tag-0 prototype, created once at class load.
	 */
	static CommQueryTradeReq cache_reqComm;
	public CommQueryTradeReq reqComm;
	public int pNum;
	public int curPage;

	static 
	{
		cache_reqComm = new CommQueryTradeReq();
	}
}
