/*
 * A flat record of ten fields at tags 0 to 9: five strings, four doubles and one int, all optional
 * on read. It nests no other struct, so it needs no static prototype. writeTo writes each string
 * only when it is non-null and writes the int and the doubles unconditionally, so primitive fields
 * are always present in the encoding.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchInfo extends JceStruct
{

	public GoldCurrExchInfo()
	{
		exchDate = "";
		exchTime = "";
		proCode = "";
		exchType = "";
		matchPrice = 0.0D;
		matchAmt = 0;
		offSetFlag = "";
		exchBal = 0.0D;
		exchFare = 0.0D;
		margin = 0.0D;
	}

	/**
	 * The ten arguments fill tags 0 to 9 in order. amount is the only int and goes to matchAmt at
	 * tag 5.
	 */
	public GoldCurrExchInfo(String date, String time, String productCode, String type, double price, int amount, String flag, double balance, double fare, 
			double marginAmount)
	{
		exchDate = "";
		exchTime = "";
		proCode = "";
		exchType = "";
		matchPrice = 0.0D;
		matchAmt = 0;
		offSetFlag = "";
		exchBal = 0.0D;
		exchFare = 0.0D;
		margin = 0.0D;
		exchDate = date;
		exchTime = time;
		proCode = productCode;
		exchType = type;
		matchPrice = price;
		matchAmt = amount;
		offSetFlag = flag;
		exchBal = balance;
		exchFare = fare;
		margin = marginAmount;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		exchDate = jcegetstream.readString(0, false);
		exchTime = jcegetstream.readString(1, false);
		proCode = jcegetstream.readString(2, false);
		exchType = jcegetstream.readString(3, false);
		matchPrice = jcegetstream.read(matchPrice, 4, false);
		// matchAmt is the sole int field. Because its current int value is passed, Java selects a
		// different read overload here than for the double reads around it.
		matchAmt = jcegetstream.read(matchAmt, 5, false);
		offSetFlag = jcegetstream.readString(6, false);
		exchBal = jcegetstream.read(exchBal, 7, false);
		exchFare = jcegetstream.read(exchFare, 8, false);
		margin = jcegetstream.read(margin, 9, false);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		// For example, an instance with proCode and offSetFlag null writes tags 0, 1, 3, 4, 5, 7,
		// 8 and 9, omitting 2 and 6.
		if (exchDate != null)
			jceputstream.write(exchDate, 0);
		if (exchTime != null)
			jceputstream.write(exchTime, 1);
		if (proCode != null)
			jceputstream.write(proCode, 2);
		if (exchType != null)
			jceputstream.write(exchType, 3);
		jceputstream.write(matchPrice, 4);
		jceputstream.write(matchAmt, 5);
		if (offSetFlag != null)
			jceputstream.write(offSetFlag, 6);
		jceputstream.write(exchBal, 7);
		jceputstream.write(exchFare, 8);
		jceputstream.write(margin, 9);
		jceputstream.endWrite();
	}

	/**
	 * The field order follows tag order, but only the tag numbers used in readFrom and writeTo tie
	 * a field to its position in the encoding.
	 */
	public String exchDate;
	public String exchTime;
	public String proCode;
	public String exchType;
	public double matchPrice;
	public int matchAmt;
	public String offSetFlag;
	public double exchBal;
	public double exchFare;
	public double margin;
}
