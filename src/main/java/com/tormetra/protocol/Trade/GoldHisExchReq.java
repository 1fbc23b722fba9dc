/*
 * Carries a paged query for past trades on a precious-metal account and converts it to and from
 * the codec's tagged binary form. writeTo puts the common request at tag 0, the page size at 1,
 * the page number at 2 and the two date strings at 3 and 4, all unconditionally. readFrom reads
 * the same five tags in the same ascending order, each marked required.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属账户- 历史成交单查询请求
 */
public final class GoldHisExchReq extends JceStruct{

    /**
     * Shared default instance handed to the reader as the decoding template for tag 0; nothing in
     * this class assigns to it.
     */
    static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
    public CommQueryTradeReq reqComm = null;/* 通用请求 */
    public int pNum = 0;/* 每页长度 */
    public int curPage = 0;/* 当前请求页号 */
    public String sDate = "";/* 起始日期 */
    public String eDate = "";/* 结束日期 */

    public GoldHisExchReq () {

    }
    public GoldHisExchReq (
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
        reqComm = _is.read(cache_reqComm, 0, true);
        pNum = _is.read(pNum, 1, true);
        curPage = _is.read(curPage, 2, true);
        sDate = _is.readString(3, true);
        eDate = _is.readString(4, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
