/*
 * Response to the exchange query, made of a required common response block at tag 0 and an
 * optional array of GoldCurrExchInfo records at tag 1. When vList is null, writeTo leaves tag 1
 * out, so the response carries only tag 0.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchRsp extends JceStruct
{
  static CommQueryTradeRsp cache_rspComm;
  /**
   * Has no initializer and is filled in by the static block below. The one-element array holding a
   * blank record is the template that gives the reader the element type for tag 1.
   */
  static GoldCurrExchInfo[] cache_vList;
  public CommQueryTradeRsp rspComm = null;
  public GoldCurrExchInfo[] vList = null;

  public GoldCurrExchRsp()
  {
  }

  public GoldCurrExchRsp(CommQueryTradeRsp rspComm, GoldCurrExchInfo[] vList)
  {
    this.rspComm = rspComm;
    this.vList = vList;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    this.rspComm = in.read(cache_rspComm, 0, true);
    this.vList = in.read(cache_vList, 1, false);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    out.write(this.rspComm, 0);
    if (this.vList != null)
      out.write(this.vList, 1);
    out.endWrite();
  }

  static
  {
    cache_rspComm = new CommQueryTradeRsp();
    cache_vList = new GoldCurrExchInfo[1];
    GoldCurrExchInfo info = new GoldCurrExchInfo();
    cache_vList[0] = info;
  }
}
