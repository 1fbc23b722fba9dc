package com.tormetra.protocol.Trade;

import com.tormetra.a.a.d;
import com.tormetra.a.a.e;
import com.tormetra.a.a.f;

/**
 * Balance query request carrying only the common request fields under tag 0.
 */
public final class GoldCurrBalReq extends f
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

	public void readFrom(d jcegetstream)
	{
		jcegetstream.c();
		// Tag 0 is read with true. The static, shared cache_reqComm must stay unmodified.
		reqComm = (CommQueryTradeReq)jcegetstream.a(cache_reqComm, 0, true);
		_jce_double_precision_ = jcegetstream.b();
	}

	public void writeTo(e jceputstream)
	{
		jceputstream.a(_jce_double_precision_);
		// reqComm is written without a null check, so it must be assigned before writing.
		jceputstream.a(reqComm, 0);
		jceputstream.b();
	}

	static CommQueryTradeReq cache_reqComm;
	public CommQueryTradeReq reqComm;

	static 
	{
		cache_reqComm = new CommQueryTradeReq();
	}
}
