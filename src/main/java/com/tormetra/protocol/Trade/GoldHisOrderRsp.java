/*
 * Returns a page of past orders as a common response under tag 0, which is always written and read
 * as required. The order list sits under tag 1; it is written only when vList is non-null and is
 * read as optional.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属账户- 历史委托单查询回应
 */

public final class GoldHisOrderRsp extends JceStruct{

    /**
     * Template the reader uses to decode the common response at tag 0.
     */
    static CommQueryTradeRsp cache_rspComm = new CommQueryTradeRsp();
    /**
     * One-element array built in the static block; its default GoldHisOrderInfo entry is the
     * template for each decoded list element.
     */
    static GoldHisOrderInfo[] cache_vList;
    static {
        cache_vList = new GoldHisOrderInfo[1];
        cache_vList[0] = new GoldHisOrderInfo();
    }
    /*通用回应 */
    public CommQueryTradeRsp rspComm = null;
    /* 历史委托单列表 */
    public GoldHisOrderInfo[] vList = null;

    public GoldHisOrderRsp () {

    }
    public GoldHisOrderRsp (
        CommQueryTradeRsp rspComm,
        GoldHisOrderInfo[] vList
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
        this.rspComm = _is.read(cache_rspComm, 0, true);
        this.vList = _is.read(cache_vList, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
