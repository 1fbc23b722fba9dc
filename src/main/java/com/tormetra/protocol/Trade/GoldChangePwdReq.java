/*
 * Carries a password change request: the shared request header at tag 0, the new password at tag 1
 * and the old password at tag 2, all required on read. The decoding side tells the two strings
 * apart only by their tags.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldChangePwdReq extends JceStruct
{

	public GoldChangePwdReq()
	{
		reqComm = null;
		newPwd = "";
		oldPwd = "";
	}

	/**
	 * The parameter order is new password, then old password, matching tags 1 and 2. Swapping the
	 * arguments would send each value under the other's tag.
	 */
	public GoldChangePwdReq(CommQueryTradeReq commquerytradereq, String newPassword, String oldPassword)
	{
		reqComm = null;
		newPwd = "";
		oldPwd = "";
		reqComm = commquerytradereq;
		newPwd = newPassword;
		oldPwd = oldPassword;
	}

	public void display(StringBuilder stringbuilder, int i)
	{
	}

	public void readFrom(JceInputStream jcegetstream)
	{
		jcegetstream.beginRead();
		reqComm = jcegetstream.read(cache_reqComm, 0, true);
		newPwd = jcegetstream.readString(1, true);
		oldPwd = jcegetstream.readString(2, true);
		_jce_double_precision_ = jcegetstream.endRead();
	}

	public void writeTo(JceOutputStream jceputstream)
	{
		jceputstream.beginWrite(_jce_double_precision_);
		jceputstream.write(reqComm, 0);
		jceputstream.write(newPwd, 1);
		jceputstream.write(oldPwd, 2);
		jceputstream.endWrite();
	}

	/**
	 * The shared tag-0 prototype, created once at class load by the static block below.
	 */
	static CommQueryTradeReq cache_reqComm;
	public CommQueryTradeReq reqComm;
	public String newPwd;
	public String oldPwd;

	static 
	{
		cache_reqComm = new CommQueryTradeReq();
	}
}
