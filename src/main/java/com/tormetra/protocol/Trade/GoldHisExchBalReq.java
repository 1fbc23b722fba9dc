/*
 * Describes a query request: a common request header at tag 0, the ints pNum and curPage at tags 1
 * and 2, and the strings sDate and eDate at tags 3 and 4. writeTo and readFrom walk the same tags
 * in that order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisExchBalReq extends JceStruct {
    /**
     * Static instance made once and passed to the required tag 0 read in readFrom.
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
     * reqComm is null and the date strings are empty until a caller or readFrom sets them.
     */
    public GoldHisExchBalReq() {
        this.reqComm = null;
        this.pNum = 0;
        this.curPage = 0;
        this.sDate = "";
        this.eDate = "";
    }

    public GoldHisExchBalReq(CommQueryTradeReq reqComm, int pNum, int curPage, String sDate, String eDate) {
        this.reqComm = reqComm;
        this.pNum = pNum;
        this.curPage = curPage;
        this.sDate = sDate;
        this.eDate = eDate;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // The writes carry no null checks, so reqComm, sDate and eDate are assigned before writeTo
        // is called.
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
        // Each of the five tags is read with true as the third argument, so all of them are
        // required when decoding.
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
