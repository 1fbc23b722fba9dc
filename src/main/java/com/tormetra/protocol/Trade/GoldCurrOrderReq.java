/*
 * Paged order query request with a common request block at tag 0, pNum at tag 1 and curPage at tag
 * 2, all required. writeTo writes each field unconditionally, in the tag order readFrom expects.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrOrderReq extends JceStruct
{
  static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
  public CommQueryTradeReq reqComm = null;
  public int pNum = 0;
  public int curPage = 0;

  public GoldCurrOrderReq()
  {
  }

  public GoldCurrOrderReq(CommQueryTradeReq reqComm, int pNum, int curPage)
  {
    this.reqComm = reqComm;
    this.pNum = pNum;
    this.curPage = curPage;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    // Because the required flag is true, a missing tag here is a decode error.
    this.reqComm = in.read(cache_reqComm, 0, true);
    this.pNum = in.read(this.pNum, 1, true);
    this.curPage = in.read(this.curPage, 2, true);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    out.write(this.reqComm, 0);
    out.write(this.pNum, 1);
    out.write(this.curPage, 2);
    out.endWrite();
  }
}
