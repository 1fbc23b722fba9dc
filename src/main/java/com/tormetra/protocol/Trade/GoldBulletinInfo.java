/*
 * JCE struct of four strings, an id, a title, the content and a date, under tags 0 to 3, each
 * optional in both directions.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldBulletinInfo extends JceStruct
{

	/**
	 * 公告ID
	 */

	public String bulId = "";// 0

	/**
	 * 标题
	 */

	public String title = "";// 1

	/**
	 * 公告内容
	 */

	public String content = "";// 2

	/**
	 * 发布时间
	 */

	public String pDate = "";// 3

	public GoldBulletinInfo()
	{
	}

	public GoldBulletinInfo(String bulId, String title, String content, String pDate)
	{
		super();
		this.bulId = bulId;
		this.title = title;
		this.content = content;
		this.pDate = pDate;
	}

	public void display(StringBuilder _os, int _level)
	{

	}

	public void readFrom(JceInputStream _is)
	{
		// Tags are read in ascending order, the same order that writeTo uses.
		_is.startRead();
		this.bulId = _is.readString(0, false);
		this.title = _is.readString(1, false);
		this.content = _is.readString(2, false);
		this.pDate = _is.readString(3, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		// Fields keep their "" defaults unless set to null, and only null ones are left out, so
		// with bulId set to null the output starts at tag 1.
		if (this.bulId != null)
		{
			_os.writeString(this.bulId, 0);
		}
		if (this.title != null)
		{
			_os.writeString(this.title, 1);
		}
		if (this.content != null)
		{
			_os.writeString(this.content, 2);
		}
		if (this.pDate != null)
		{
			_os.writeString(this.pDate, 3);
		}
		_os.finishWrite();
	}
}
