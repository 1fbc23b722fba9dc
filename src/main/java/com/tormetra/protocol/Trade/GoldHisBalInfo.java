/*
 * One dated balance entry: a date string at tag 0 and three doubles at tags 1 to 3. All tags are
 * optional on read. writeTo skips exchDate when it is null but always writes the three doubles, so
 * every encoded entry has tags 1, 2 and 3.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisBalInfo extends JceStruct
{
  public String exchDate = "";
  public double curExchFare = 0.0D;
  public double otherFare = 0.0D;
  public double markSurplus = 0.0D;

  public GoldHisBalInfo()
  {
  }

  public GoldHisBalInfo(String exchDate, double curExchFare, double otherFare, double markSurplus)
  {
    this.exchDate = exchDate;
    this.curExchFare = curExchFare;
    this.otherFare = otherFare;
    this.markSurplus = markSurplus;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    this.exchDate = in.readString(0, false);
    // Each double read passes the field's current value, which is kept when its tag is missing.
    this.curExchFare = in.read(this.curExchFare, 1, false);
    this.otherFare = in.read(this.otherFare, 2, false);
    this.markSurplus = in.read(this.markSurplus, 3, false);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    if (this.exchDate != null)
      out.write(this.exchDate, 0);
    out.write(this.curExchFare, 1);
    out.write(this.otherFare, 2);
    out.write(this.markSurplus, 3);
    out.endWrite();
  }
}
