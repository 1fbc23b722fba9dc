/*
 * One balance record, used both as an element of GoldCurrExchBalRsp's list and as the nested
 * struct in GoldCurrExchBalInfo_All. It holds five strings and a double at tags 0 to 5, all
 * optional on read. writeTo writes each string only when it is non-null and always writes exchBal.
 * It nests no struct, so it has no static prototype.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchBalInfo extends JceStruct
{

	public GoldCurrExchBalInfo()
	{
		exchDate = "";
		accWay = "";
		exchBal = 0.0D;
		inAccFlag = "";
		oDate = "";
		bkRspMsg = "";
	}

	/**
	 * The arguments map in order to tags 0 to 5: exchDate, accWay, exchBal, inAccFlag, oDate and
	 * bkRspMsg.
	 */
	public GoldCurrExchBalInfo(String date, String way, double balance, String accFlag, String operDate, String rspMsg)
	{
		exchDate = "";
		accWay = "";
		exchBal = 0.0D;
		inAccFlag = "";
		oDate = "";
		bkRspMsg = "";
		exchDate = date;
		accWay = way;
		exchBal = balance;
		inAccFlag = accFlag;
		oDate = operDate;
		bkRspMsg = rspMsg;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		exchDate = jcegetstream.readString(0, false);
		accWay = jcegetstream.readString(1, false);
		// exchBal is the only numeric field. Its read passes the current value as the first
		// argument, and false marks it optional like the strings around it.
		exchBal = jcegetstream.read(exchBal, 2, false);
		inAccFlag = jcegetstream.readString(3, false);
		oDate = jcegetstream.readString(4, false);
		bkRspMsg = jcegetstream.readString(5, false);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		// For example, with oDate null and the rest set, the calls below emit tags 0, 1, 2, 3 and
		// 5, skipping 4.
		if (exchDate != null)
			jceputstream.write(exchDate, 0);
		if (accWay != null)
			jceputstream.write(accWay, 1);
		jceputstream.write(exchBal, 2);
		if (inAccFlag != null)
			jceputstream.write(inAccFlag, 3);
		if (oDate != null)
			jceputstream.write(oDate, 4);
		if (bkRspMsg != null)
			jceputstream.write(bkRspMsg, 5);
		jceputstream.endWrite();
	}

	public String exchDate;
	public String accWay;
	public double exchBal;
	public String inAccFlag;
	public String oDate;
	public String bkRspMsg;
}
