/*
 * Holds one historical record with ten values at tags 0 to 9: five strings, four doubles and one
 * int. writeTo emits the tags in order and skips null strings, while the numeric values are always
 * written. readFrom reads every tag as optional and keeps the precision setting from endRead for
 * the next write.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisExchInfo extends JceStruct {
    /**
     * Fields are declared in name order. The wire tags are exchDate 0, exchTime 1, proCode 2,
     * exchType 3, matchPrice 4, matchAmt 5, offSetFlag 6, exchBal 7, exchFare 8 and margin 9.
     */
    public double exchBal;
    public String exchDate;
    public double exchFare;
    public int matchAmt;
    public double margin;
    public double matchPrice;
    public String proCode;
    public String exchTime;
    public String exchType;
    public String offSetFlag;

    /**
     * Strings start empty and numbers start at zero, so a default instance writes all ten tags.
     */
    public GoldHisExchInfo() {
        this.exchDate = "";
        this.exchTime = "";
        this.proCode = "";
        this.exchType = "";
        this.matchPrice = 0.0d;
        this.matchAmt = 0;
        this.offSetFlag = "";
        this.exchBal = 0.0d;
        this.exchFare = 0.0d;
        this.margin = 0.0d;
    }

    /**
     * Parameters are in tag order, which differs from the field declaration order, and each is
     * stored as given.
     */
    public GoldHisExchInfo(String exchDate, String exchTime, String proCode, String exchType, double matchPrice, int matchAmt, String offSetFlag, double exchBal, double exchFare, double margin) {
        this.exchDate = exchDate;
        this.exchTime = exchTime;
        this.proCode = proCode;
        this.exchType = exchType;
        this.matchPrice = matchPrice;
        this.matchAmt = matchAmt;
        this.offSetFlag = offSetFlag;
        this.exchBal = exchBal;
        this.exchFare = exchFare;
        this.margin = margin;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // The five string tags (0, 1, 2, 3 and 6) are written only when non-null. Tags 4, 5, 7, 8
        // and 9 hold primitives and are written on every call.
        if (this.exchDate != null) {
            output.write(this.exchDate, 0);
        }
        if (this.exchTime != null) {
            output.write(this.exchTime, 1);
        }
        if (this.proCode != null) {
            output.write(this.proCode, 2);
        }
        if (this.exchType != null) {
            output.write(this.exchType, 3);
        }
        output.write(this.matchPrice, 4);
        // matchAmt is the only int in this record. It is encoded at tag 5 between the matchPrice
        // and offSetFlag tags.
        output.write(this.matchAmt, 5);
        if (this.offSetFlag != null) {
            output.write(this.offSetFlag, 6);
        }
        output.write(this.exchBal, 7);
        output.write(this.exchFare, 8);
        output.write(this.margin, 9);
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // All ten tags are optional on read. Each numeric read passes the field's current value as
        // its fallback, so a missing tag 9 leaves margin unchanged (0.0 on a fresh instance).
        this.exchDate = _ar.readString(0, false);
        this.exchTime = _ar.readString(1, false);
        this.proCode = _ar.readString(2, false);
        this.exchType = _ar.readString(3, false);
        this.matchPrice = _ar.read(this.matchPrice, 4, false);
        this.matchAmt = _ar.read(this.matchAmt, 5, false);
        this.offSetFlag = _ar.readString(6, false);
        this.exchBal = _ar.read(this.exchBal, 7, false);
        this.exchFare = _ar.read(this.exchFare, 8, false);
        this.margin = _ar.read(this.margin, 9, false);
        // Stores the precision setting from endRead, which writeTo passes to beginWrite.
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
