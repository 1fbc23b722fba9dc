/*
 * Wraps a GoldHisExchBalInfo at tag 0 together with seven strings at tags 1 to 7. writeTo visits
 * the tags in order and leaves out any field that is null. readFrom reads the same tags, all
 * optional, passing the shared static cache for the nested record. The inherited precision field
 * goes into beginWrite and is refreshed from endRead, so it carries from a read to the next write.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisExchBalInfo_All extends JceStruct {
    /**
     * Fields are declared in name order. The wire tags are goldHisExchBalInfo 0, bkSeqNo 1,
     * bkPlatDate 2, checkStat1 3, checkStat2 4, bkRspCode 5, serialNo 6 and oTermType 7.
     */
    public String bkPlatDate;
    public String bkRspCode;
    public String bkSeqNo;
    public String checkStat1;
    public String checkStat2;
    /**
     * Created once in the static initializer and shared by every instance. It is passed to the tag
     * 0 read in readFrom instead of the field.
     */
    static GoldHisExchBalInfo cache_goldHisExchBalInfo;
    public GoldHisExchBalInfo goldHisExchBalInfo;
    public String oTermType;
    public String serialNo;

    static {
        cache_goldHisExchBalInfo = new GoldHisExchBalInfo();
    }

    /**
     * The nested record starts null and the strings start empty, so a default instance writes tags
     * 1 to 7 but not tag 0.
     */
    public GoldHisExchBalInfo_All() {
        this.goldHisExchBalInfo = null;
        this.bkSeqNo = "";
        this.bkPlatDate = "";
        this.checkStat1 = "";
        this.checkStat2 = "";
        this.bkRspCode = "";
        this.serialNo = "";
        this.oTermType = "";
    }

    /**
     * Parameters follow tag order, and each is stored as given. Any of them may be null, which
     * only drops that tag when writing.
     */
    public GoldHisExchBalInfo_All(GoldHisExchBalInfo goldHisExchBalInfo, String bkSeqNo, String bkPlatDate, String checkStat1, String checkStat2, String bkRspCode, String serialNo, String oTermType) {
        this.goldHisExchBalInfo = goldHisExchBalInfo;
        this.bkSeqNo = bkSeqNo;
        this.bkPlatDate = bkPlatDate;
        this.checkStat1 = checkStat1;
        this.checkStat2 = checkStat2;
        this.bkRspCode = bkRspCode;
        this.serialNo = serialNo;
        this.oTermType = oTermType;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Every field here is a reference, so each tag from 0 to 7 is written only when its field
        // is non-null.
        if (this.goldHisExchBalInfo != null) {
            output.write(this.goldHisExchBalInfo, 0);
        }
        if (this.bkSeqNo != null) {
            output.write(this.bkSeqNo, 1);
        }
        if (this.bkPlatDate != null) {
            output.write(this.bkPlatDate, 2);
        }
        if (this.checkStat1 != null) {
            output.write(this.checkStat1, 3);
        }
        if (this.checkStat2 != null) {
            output.write(this.checkStat2, 4);
        }
        if (this.bkRspCode != null) {
            output.write(this.bkRspCode, 5);
        }
        if (this.serialNo != null) {
            output.write(this.serialNo, 6);
        }
        if (this.oTermType != null) {
            output.write(this.oTermType, 7);
        }
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // All eight reads pass false as the third argument, so a stream missing any of these tags
        // is still accepted.
        this.goldHisExchBalInfo = _ar.read(cache_goldHisExchBalInfo, 0, false);
        this.bkSeqNo = _ar.readString(1, false);
        this.bkPlatDate = _ar.readString(2, false);
        this.checkStat1 = _ar.readString(3, false);
        this.checkStat2 = _ar.readString(4, false);
        this.bkRspCode = _ar.readString(5, false);
        this.serialNo = _ar.readString(6, false);
        this.oTermType = _ar.readString(7, false);
        // Keeps the precision setting reported by endRead for the next writeTo.
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
