/*
 * Describes a query request: a common request header at tag 0, the ints pNum and curPage at tags 1
 * and 2, and the strings sDate and eDate at tags 3 and 4. writeTo and readFrom use the same tag
 * order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisBalReq extends JceStruct {
    /**
     * Shared instance created once and passed to the tag 0 read in readFrom.
     */
    static CommQueryTradeReq cache_reqComm;
    public int curPage;
    public String eDate;
    public int pNum;
    public CommQueryTradeReq reqComm;
    public String sDate;

    static {
        cache_reqComm = new CommQueryTradeReq();
    }

    /**
     * reqComm stays null and the two date strings start empty until they are assigned or read.
     */
    public GoldHisBalReq() {
        this.reqComm = null;
        this.pNum = 0;
        this.curPage = 0;
        this.sDate = "";
        this.eDate = "";
    }

    public GoldHisBalReq(CommQueryTradeReq reqComm, int pNum, int curPage, String sDate, String eDate) {
        this.reqComm = reqComm;
        this.pNum = pNum;
        this.curPage = curPage;
        this.sDate = sDate;
        this.eDate = eDate;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // No field is null-checked before writing, so callers assign reqComm, sDate and eDate
        // before calling writeTo.
        output.write(this.reqComm, 0);
        output.write(this.pNum, 1);
        output.write(this.curPage, 2);
        output.write(this.sDate, 3);
        output.write(this.eDate, 4);
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // All five reads pass true as the third argument, marking every tag as required, unlike
        // the optional reads in the record structs.
        this.reqComm = _ar.read(cache_reqComm, 0, true);
        this.pNum = _ar.read(this.pNum, 1, true);
        this.curPage = _ar.read(this.curPage, 2, true);
        this.sDate = _ar.readString(3, true);
        this.eDate = _ar.readString(4, true);
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
