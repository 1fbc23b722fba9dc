/*
 * Asks for one page of past orders on a precious-metal account between a start and an end time,
 * together with the common request part. Tags 0 to 4 hold the common request, page size, page
 * number, start and end. writeTo writes all five unconditionally, and readFrom reads all five as
 * required, in the same order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属账户- 历史委托单查询请求
 */
public final class GoldHisOrderReq extends JceStruct{

    /**
     * Shared default instance handed to the reader as the decoding template for tag 0; nothing
     * here assigns to it.
     */
    static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
    /* 通用请求 */
    public CommQueryTradeReq reqComm = null;
    /* 每页长度 */
    public int pNum = 0;
    /* 当前页号 */
    public int curPage = 0;
    /* 起始时间 */
    public String sDate = "";
    /* 结束时间 */
    public String eDate = "";

    public GoldHisOrderReq() {

    }
    public GoldHisOrderReq(
        CommQueryTradeReq reqComm,
        int pNum,
        int curPage,
        String sDate,
        String eDate
    ) {
        this.reqComm = reqComm;
        this.pNum = pNum;
        this.curPage = curPage;
        this.sDate = sDate;
        this.eDate = eDate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(reqComm , 0);
        _os.write(pNum , 1);
        _os.write(curPage , 2);
        _os.write(sDate , 3);
        _os.write(eDate , 4);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.reqComm = _is.read(cache_reqComm, 0, true);
        this.pNum = _is.read(pNum, 1, true);
        this.curPage = _is.read(curPage, 2, true);
        this.sDate = _is.readString(3, true);
        this.eDate = _is.readString(4, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
