/*
 * Request carrying a common block, the accWay string, the exchBal amount as a double and the
 * fundPwd string under tags 0 to 3. All four tags are required on read, and writeTo emits them in
 * that order with no null checks.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldExchBalReq extends JceStruct
{
  static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
  public CommQueryTradeReq reqComm = null;
  public String accWay = "";
  public double exchBal = 0.0D;
  public String fundPwd = "";

  public GoldExchBalReq()
  {
  }

  public GoldExchBalReq(CommQueryTradeReq reqComm, String accWay, double exchBal, String fundPwd)
  {
    this.reqComm = reqComm;
    this.accWay = accWay;
    this.exchBal = exchBal;
    this.fundPwd = fundPwd;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    this.reqComm = in.read(cache_reqComm, 0, true);
    // readString with true requires the tag, so every encoded request must include both accWay and
    // fundPwd.
    this.accWay = in.readString(1, true);
    this.exchBal = in.read(this.exchBal, 2, true);
    this.fundPwd = in.readString(3, true);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    out.write(this.reqComm, 0);
    out.write(this.accWay, 1);
    out.write(this.exchBal, 2);
    out.write(this.fundPwd, 3);
    out.endWrite();
  }
}
