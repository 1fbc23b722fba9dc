/*
 * Wraps a GoldCurrExchBalInfo at tag 0 together with seven more strings at tags 1 to 7, with every
 * field optional on read. Each field, the nested struct included, is written only when it is
 * non-null, so writeTo can emit anything from no fields to all eight. The nested record is decoded
 * through the static cache_goldCurExchBalInfo prototype shared by all instances.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchBalInfo_All extends JceStruct
{

	public GoldCurrExchBalInfo_All()
	{
		goldCurExchBalInfo = null;
		bkSeqNo = "";
		bkPlatDate = "";
		checkStat1 = "";
		checkStat2 = "";
		bkRspCode = "";
		serialNo = "";
		oTermType = "";
	}

	/**
	 * The first argument becomes the nested record at tag 0. The seven strings follow in tag order
	 * 1 to 7, so firstCheckStat lands at tag 3 and secondCheckStat at tag 4.
	 */
	public GoldCurrExchBalInfo_All(GoldCurrExchBalInfo goldcurrexchbalinfo, String seqNo, String platDate, String firstCheckStat, String secondCheckStat, String rspCode, 
			String serial, String termType)
	{
		goldCurExchBalInfo = null;
		bkSeqNo = "";
		bkPlatDate = "";
		checkStat1 = "";
		checkStat2 = "";
		bkRspCode = "";
		serialNo = "";
		oTermType = "";
		goldCurExchBalInfo = goldcurrexchbalinfo;
		bkSeqNo = seqNo;
		bkPlatDate = platDate;
		checkStat1 = firstCheckStat;
		checkStat2 = secondCheckStat;
		bkRspCode = rspCode;
		serialNo = serial;
		oTermType = termType;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		// All eight reads pass false. The nested record uses the class-wide prototype rather than
		// the current field value.
		goldCurExchBalInfo = jcegetstream.read(cache_goldCurExchBalInfo, 0, false);
		bkSeqNo = jcegetstream.readString(1, false);
		bkPlatDate = jcegetstream.readString(2, false);
		checkStat1 = jcegetstream.readString(3, false);
		checkStat2 = jcegetstream.readString(4, false);
		bkRspCode = jcegetstream.readString(5, false);
		serialNo = jcegetstream.readString(6, false);
		oTermType = jcegetstream.readString(7, false);
		// The end value is stored in the inherited field, which writeTo passes to beginWrite.
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		// For example, a default instance has goldCurExchBalInfo null but all its strings
		// non-null, so it writes tags 1 to 7 and skips tag 0.
		if (goldCurExchBalInfo != null)
			jceputstream.write(goldCurExchBalInfo, 0);
		if (bkSeqNo != null)
			jceputstream.write(bkSeqNo, 1);
		if (bkPlatDate != null)
			jceputstream.write(bkPlatDate, 2);
		if (checkStat1 != null)
			jceputstream.write(checkStat1, 3);
		if (checkStat2 != null)
			jceputstream.write(checkStat2, 4);
		if (bkRspCode != null)
			jceputstream.write(bkRspCode, 5);
		if (serialNo != null)
			jceputstream.write(serialNo, 6);
		if (oTermType != null)
			jceputstream.write(oTermType, 7);
		jceputstream.endWrite();
	}

	/**
	 * The prototype for the tag-0 read, created once in the static block.
	 */
	static GoldCurrExchBalInfo cache_goldCurExchBalInfo;
	public GoldCurrExchBalInfo goldCurExchBalInfo;
	public String bkSeqNo;
	public String bkPlatDate;
	public String checkStat1;
	public String checkStat2;
	public String bkRspCode;
	public String serialNo;
	public String oTermType;

	static 
	{
		cache_goldCurExchBalInfo = new GoldCurrExchBalInfo();
	}
}
