/*
 * Wraps one GoldCurrOrderInfo at tag 0 with five strings at tags 1 to 5. All tags are optional
 * when read, and writeTo skips any null field, including the nested order. endRead's result is
 * stored and passed back to beginWrite, so the struct keeps that setting when it is re-encoded.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrOrderInfo_All extends JceStruct
{
  /**
   * Static prototype handed to the reader so it knows the struct type at tag 0. The decoded result
   * is assigned to goldCurOrderInfo.
   */
  static GoldCurrOrderInfo cache_goldCurOrderInfo = new GoldCurrOrderInfo();
  public GoldCurrOrderInfo goldCurOrderInfo = null;
  public String marketId = "";
  public String cancelTime = "";
  public String entrTermType = "";
  public String cancelTermType = "";
  public String lOrderNo = "";

  public GoldCurrOrderInfo_All()
  {
  }

  public GoldCurrOrderInfo_All(GoldCurrOrderInfo goldCurOrderInfo, String marketId, String cancelTime, String entrTermType, String cancelTermType, String lOrderNo)
  {
    this.goldCurOrderInfo = goldCurOrderInfo;
    this.marketId = marketId;
    this.cancelTime = cancelTime;
    this.entrTermType = entrTermType;
    this.cancelTermType = cancelTermType;
    this.lOrderNo = lOrderNo;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    this.goldCurOrderInfo = in.read(cache_goldCurOrderInfo, 0, false);
    this.marketId = in.readString(1, false);
    this.cancelTime = in.readString(2, false);
    this.entrTermType = in.readString(3, false);
    this.cancelTermType = in.readString(4, false);
    this.lOrderNo = in.readString(5, false);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    // A null nested order leaves tag 0 out entirely, so the five strings can still be encoded on
    // their own.
    if (this.goldCurOrderInfo != null)
      out.write(this.goldCurOrderInfo, 0);
    if (this.marketId != null)
      out.write(this.marketId, 1);
    if (this.cancelTime != null)
      out.write(this.cancelTime, 2);
    if (this.entrTermType != null)
      out.write(this.entrTermType, 3);
    if (this.cancelTermType != null)
      out.write(this.cancelTermType, 4);
    if (this.lOrderNo != null)
      out.write(this.lOrderNo, 5);
    out.endWrite();
  }
}
