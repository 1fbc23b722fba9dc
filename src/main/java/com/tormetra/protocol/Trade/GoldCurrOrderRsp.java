/*
 * Order query response made of a required common response block at tag 0 and an optional
 * GoldCurrOrderInfo array at tag 1. The static block builds the prototypes the reader needs before
 * any instance decodes.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrOrderRsp extends JceStruct
{
  static CommQueryTradeRsp cache_rspComm;
  static GoldCurrOrderInfo[] cache_vList;
  public CommQueryTradeRsp rspComm = null;
  public GoldCurrOrderInfo[] vList = null;

  public GoldCurrOrderRsp()
  {
  }

  public GoldCurrOrderRsp(CommQueryTradeRsp rspComm, GoldCurrOrderInfo[] vList)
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
    // A null vList drops tag 1, leaving a response with only the common block.
    if (this.vList != null)
      out.write(this.vList, 1);
    out.endWrite();
  }

  static
  {
    cache_rspComm = new CommQueryTradeRsp();
    // The one-element array holding a blank GoldCurrOrderInfo is the template for decoding the
    // list at tag 1.
    cache_vList = new GoldCurrOrderInfo[1];
    GoldCurrOrderInfo info = new GoldCurrOrderInfo();
    cache_vList[0] = info;
  }
}
