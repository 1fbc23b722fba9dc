/*
 * Carries one exchange record together with four extra strings, encoded as a JCE struct under tags
 * 0 to 4. readFrom and writeTo use the same tag for each field, and every tag is optional on read.
 * The value endRead returns is kept in _jce_double_precision_ and handed back to beginWrite, so a
 * decoded instance is re-encoded with the same setting.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrExchInfo_All extends JceStruct
{
  /**
   * Static prototype handed to the reader so it knows which struct type to decode at tag 0. One
   * instance serves every read.
   */
  static GoldCurrExchInfo cache_goldCurExchInfo = new GoldCurrExchInfo();
  public GoldCurrExchInfo goldCurExchInfo = null;
  public String termType = "";
  public String lOrderNo = "";
  public String matchNo = "";
  public String marketId = "";

  public GoldCurrExchInfo_All()
  {
  }

  public GoldCurrExchInfo_All(GoldCurrExchInfo goldCurExchInfo, String termType, String lOrderNo, String matchNo, String marketId)
  {
    this.goldCurExchInfo = goldCurExchInfo;
    this.termType = termType;
    this.lOrderNo = lOrderNo;
    this.matchNo = matchNo;
    this.marketId = marketId;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    this.goldCurExchInfo = in.read(cache_goldCurExchInfo, 0, false);
    this.termType = in.readString(1, false);
    this.lOrderNo = in.readString(2, false);
    this.matchNo = in.readString(3, false);
    this.marketId = in.readString(4, false);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    // Each null field is skipped, so its tag is absent from the output rather than written empty.
    if (this.goldCurExchInfo != null)
      out.write(this.goldCurExchInfo, 0);
    if (this.termType != null)
      out.write(this.termType, 1);
    if (this.lOrderNo != null)
      out.write(this.lOrderNo, 2);
    if (this.matchNo != null)
      out.write(this.matchNo, 3);
    if (this.marketId != null)
      out.write(this.marketId, 4);
    out.endWrite();
  }
}
