/*
 * Paged query request made of a common request block at tag 0, pNum at tag 1 and curPage at tag 2.
 * All three tags are required on read, and writeTo emits them in the same tag order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchReq extends JceStruct
{
  static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
  public CommQueryTradeReq reqComm = null;
  public int pNum = 0;
  public int curPage = 0;

  public GoldCurrExchReq()
  {
  }

  public GoldCurrExchReq(CommQueryTradeReq reqComm, int pNum, int curPage)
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
    // The true flag makes a missing tag a decode error instead of leaving a default.
    this.reqComm = in.read(cache_reqComm, 0, true);
    this.pNum = in.read(this.pNum, 1, true);
    this.curPage = in.read(this.curPage, 2, true);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    // Written without a null check, to match the required read of tag 0.
    out.write(this.reqComm, 0);
    out.write(this.pNum, 1);
    out.write(this.curPage, 2);
    out.endWrite();
  }
}
