/*
 * Holds the answer to the past-trades query: a common response part under tag 0 and a list of
 * trade entries under tag 1. The common part is always written and read as required. The list is
 * written only when vList is non-null and is read as optional, so a reply without entries simply
 * omits tag 1.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属账户- 历史成交单查询回应
 */

public final class GoldHisExchRsp extends JceStruct {

    static CommQueryTradeRsp cache_rspComm = new CommQueryTradeRsp();
    /**
     * One-element array built in the static block; its single default entry tells the reader what
     * type each list element decodes to.
     */
    static GoldHisExchInfo[] cache_vList;
    static {
        cache_vList = new GoldHisExchInfo[1];
        cache_vList[0] = new GoldHisExchInfo();
    }

    /* 通用回应 */
    public CommQueryTradeRsp rspComm = null;
    /* 历史成交单列表 */
    public GoldHisExchInfo[] vList = null;

    public GoldHisExchRsp () {

    }
    public GoldHisExchRsp (
        CommQueryTradeRsp rspComm,
        GoldHisExchInfo[] vList
    ) {
        this.rspComm = rspComm;
        this.vList = vList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(rspComm , 0);
        if (null != vList) {
            _os.write(vList, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        rspComm = _is.read(cache_rspComm, 0, true);
        vList = _is.read(cache_vList, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
