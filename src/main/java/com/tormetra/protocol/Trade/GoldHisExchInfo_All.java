/*
 * Wraps a GoldHisExchInfo at tag 0 together with seven strings at tags 1 to 7. writeTo emits the
 * tags in order and leaves out any null field. readFrom reads the same tags as optional, passing
 * the shared static cache for the nested record, and ends by storing the precision setting from
 * endRead.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisExchInfo_All extends JceStruct {
    /**
     * Fields are declared in name order. The wire tags are goldHisExchInfo 0, termType 1, lOrderNo
     * 2, orderNo 3, bs 4, deliFlag 5, matchNo 6 and marketId 7.
     */
    public String bs;
    /**
     * Created once at class load and shared by every instance. It is passed to the tag 0 read
     * instead of the field.
     */
    static GoldHisExchInfo cache_goldHisExchInfo;
    public String deliFlag;
    public GoldHisExchInfo goldHisExchInfo;
    public String lOrderNo;
    public String marketId;
    public String matchNo;
    public String orderNo;
    public String termType;

    static {
        cache_goldHisExchInfo = new GoldHisExchInfo();
    }

    /**
     * The nested record starts null and every string starts empty, so a default instance omits tag
     * 0 but writes tags 1 to 7.
     */
    public GoldHisExchInfo_All() {
        this.goldHisExchInfo = null;
        this.termType = "";
        this.lOrderNo = "";
        this.orderNo = "";
        this.bs = "";
        this.deliFlag = "";
        this.matchNo = "";
        this.marketId = "";
    }

    /**
     * Parameters follow tag order, and each is stored as given. A null argument only causes its
     * tag to be skipped on write.
     */
    public GoldHisExchInfo_All(GoldHisExchInfo goldHisExchInfo, String termType, String lOrderNo, String orderNo, String bs, String deliFlag, String matchNo, String marketId) {
        this.goldHisExchInfo = goldHisExchInfo;
        this.termType = termType;
        this.lOrderNo = lOrderNo;
        this.orderNo = orderNo;
        this.bs = bs;
        this.deliFlag = deliFlag;
        this.matchNo = matchNo;
        this.marketId = marketId;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // All eight fields are references, and each one's tag is written only when that field is
        // non-null.
        if (this.goldHisExchInfo != null) {
            output.write(this.goldHisExchInfo, 0);
        }
        if (this.termType != null) {
            output.write(this.termType, 1);
        }
        if (this.lOrderNo != null) {
            output.write(this.lOrderNo, 2);
        }
        if (this.orderNo != null) {
            output.write(this.orderNo, 3);
        }
        if (this.bs != null) {
            output.write(this.bs, 4);
        }
        if (this.deliFlag != null) {
            output.write(this.deliFlag, 5);
        }
        if (this.matchNo != null) {
            output.write(this.matchNo, 6);
        }
        if (this.marketId != null) {
            output.write(this.marketId, 7);
        }
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // Every read passes false as the third argument, so any of tags 0 to 7 may be absent from
        // the stream.
        this.goldHisExchInfo = _ar.read(cache_goldHisExchInfo, 0, false);
        this.termType = _ar.readString(1, false);
        this.lOrderNo = _ar.readString(2, false);
        this.orderNo = _ar.readString(3, false);
        this.bs = _ar.readString(4, false);
        this.deliFlag = _ar.readString(5, false);
        this.matchNo = _ar.readString(6, false);
        this.marketId = _ar.readString(7, false);
        // Keeps the precision setting from endRead for the next writeTo call.
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
