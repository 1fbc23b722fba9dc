/*
 * Flat record of one order: seven strings and three numbers (two ints and a double) under tags 0
 * to 9. Every tag is optional on read. writeTo skips any null string, but the numeric fields are
 * primitives and are always written, so tags 4, 5 and 6 appear in every encoded order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldCurrOrderInfo extends JceStruct
{
  public String orderDate = "";
  public String orderTime = "";
  public String exchType = "";
  public String proCode = "";
  public int orderAmt = 0;
  public double orderPrice = 0.0D;
  public int unmatchAmt = 0;
  public String orderStat = "";
  public String offSetFlag = "";
  public String orderNo = "";

  public GoldCurrOrderInfo()
  {
  }

  public GoldCurrOrderInfo(String orderDate, String orderTime, String exchType, String proCode, int orderAmt, double orderPrice, int unmatchAmt, String orderStat, String offSetFlag, String orderNo)
  {
    this.orderDate = orderDate;
    this.orderTime = orderTime;
    this.exchType = exchType;
    this.proCode = proCode;
    this.orderAmt = orderAmt;
    this.orderPrice = orderPrice;
    this.unmatchAmt = unmatchAmt;
    this.orderStat = orderStat;
    this.offSetFlag = offSetFlag;
    this.orderNo = orderNo;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    // readString with false accepts a missing tag, so a sender may leave out any string field.
    this.orderDate = in.readString(0, false);
    this.orderTime = in.readString(1, false);
    this.exchType = in.readString(2, false);
    this.proCode = in.readString(3, false);
    // The current field value is passed in as the fallback. On a reused instance, a missing tag
    // therefore keeps the old value instead of resetting it to zero.
    this.orderAmt = in.read(this.orderAmt, 4, false);
    this.orderPrice = in.read(this.orderPrice, 5, false);
    this.unmatchAmt = in.read(this.unmatchAmt, 6, false);
    this.orderStat = in.readString(7, false);
    this.offSetFlag = in.readString(8, false);
    this.orderNo = in.readString(9, false);
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    // For example, with orderStat null and every other field set, tags 0 to 6, 8 and 9 are written
    // and tag 7 is left out.
    if (this.orderDate != null)
      out.write(this.orderDate, 0);
    if (this.orderTime != null)
      out.write(this.orderTime, 1);
    if (this.exchType != null)
      out.write(this.exchType, 2);
    if (this.proCode != null)
      out.write(this.proCode, 3);
    // The int and double fields have no null check because primitives always hold a value.
    out.write(this.orderAmt, 4);
    out.write(this.orderPrice, 5);
    out.write(this.unmatchAmt, 6);
    if (this.orderStat != null)
      out.write(this.orderStat, 7);
    if (this.offSetFlag != null)
      out.write(this.offSetFlag, 8);
    if (this.orderNo != null)
      out.write(this.orderNo, 9);
    out.endWrite();
  }
}
