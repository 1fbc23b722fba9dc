/*
 * Extends a balance reply by nesting a whole GoldCurrBalRsp at tag 0 and adding nine doubles at
 * tags 1 to 9 and a currency id string at tag 10. Unlike GoldCurrBalRsp's own header, nothing here
 * is required on read, the nested struct included. writeTo skips rspStruct and currencyId when
 * they are null and always writes the doubles. The only shared state is the static prototype used
 * to decode tag 0.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrBalRsp_All extends JceStruct
{

	public GoldCurrBalRsp_All()
	{
		rspStruct = null;
		inBal = 0.0D;
		outBal = 0.0D;
		realBuy = 0.0D;
		realSell = 0.0D;
		takeMargin = 0.0D;
		storMargin = 0.0D;
		ptReserve = 0.0D;
		agMargin = 0.0D;
		forwardFroz = 0.0D;
		currencyId = "";
	}

	/**
	 * The arguments fill rspStruct first, then inBal through forwardFroz in tag order 1 to 9, then
	 * currencyId at tag 10.
	 */
	public GoldCurrBalRsp_All(GoldCurrBalRsp goldcurrbalrsp, double inBalance, double outBalance, double realBuyBal, double realSellBal, 
			double takeMarginBal, double storMarginBal, double ptReserveBal, double agMarginBal, double forwardFrozBal, 
			String currency)
	{
		rspStruct = null;
		inBal = 0.0D;
		outBal = 0.0D;
		realBuy = 0.0D;
		realSell = 0.0D;
		takeMargin = 0.0D;
		storMargin = 0.0D;
		ptReserve = 0.0D;
		agMargin = 0.0D;
		forwardFroz = 0.0D;
		currencyId = "";
		rspStruct = goldcurrbalrsp;
		inBal = inBalance;
		outBal = outBalance;
		realBuy = realBuyBal;
		realSell = realSellBal;
		takeMargin = takeMarginBal;
		storMargin = storMarginBal;
		ptReserve = ptReserveBal;
		agMargin = agMarginBal;
		forwardFroz = forwardFrozBal;
		currencyId = currency;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		// Tag 0 is read with false and with cache_rspStruct as the prototype, so the nested reply
		// is optional at this level.
		rspStruct = jcegetstream.read(cache_rspStruct, 0, false);
		inBal = jcegetstream.read(inBal, 1, false);
		outBal = jcegetstream.read(outBal, 2, false);
		realBuy = jcegetstream.read(realBuy, 3, false);
		realSell = jcegetstream.read(realSell, 4, false);
		takeMargin = jcegetstream.read(takeMargin, 5, false);
		storMargin = jcegetstream.read(storMargin, 6, false);
		ptReserve = jcegetstream.read(ptReserve, 7, false);
		agMargin = jcegetstream.read(agMargin, 8, false);
		forwardFroz = jcegetstream.read(forwardFroz, 9, false);
		currencyId = jcegetstream.readString(10, false);
		// The end value from the stream is kept for the next writeTo call.
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		// These guards match the optional reads of tags 0 and 10. For example, a
		// default-constructed instance has rspStruct null and currencyId non-null, so it writes
		// tags 1 to 10 and skips only tag 0.
		if (rspStruct != null)
			jceputstream.write(rspStruct, 0);
		jceputstream.write(inBal, 1);
		jceputstream.write(outBal, 2);
		jceputstream.write(realBuy, 3);
		jceputstream.write(realSell, 4);
		jceputstream.write(takeMargin, 5);
		jceputstream.write(storMargin, 6);
		jceputstream.write(ptReserve, 7);
		jceputstream.write(agMargin, 8);
		jceputstream.write(forwardFroz, 9);
		if (currencyId != null)
			jceputstream.write(currencyId, 10);
		jceputstream.endWrite();
	}

	/**
	 * A static GoldCurrBalRsp used as the tag-0 read prototype, created once in the static block.
	 */
	static GoldCurrBalRsp cache_rspStruct;
	public GoldCurrBalRsp rspStruct;
	public double inBal;
	public double outBal;
	public double realBuy;
	public double realSell;
	public double takeMargin;
	public double storMargin;
	public double ptReserve;
	public double agMargin;
	public double forwardFroz;
	public String currencyId;

	static 
	{
		cache_rspStruct = new GoldCurrBalRsp();
	}
}
