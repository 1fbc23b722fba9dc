/*
 * Returns the spot-position query result as a required common response under tag 0 and an optional
 * list of position entries under tag 1. writeTo leaves out tag 1 when vList is null, and readFrom
 * accepts its absence.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属账户- 现货持仓查询回应
 */

public final class GoldHoldRsp extends JceStruct {

    static CommQueryTradeRsp cache_rspComm = new CommQueryTradeRsp();
    /**
     * Built in the static block as a one-element array whose single default entry tells the reader
     * that each list element is a GoldHoldInfo.
     */
    static GoldHoldInfo[] cache_vList;
    static {
        cache_vList = new GoldHoldInfo[1];
        cache_vList[0] = new GoldHoldInfo();
    }

    public CommQueryTradeRsp rspComm = null;/* 通用回应 */
    public GoldHoldInfo[] vList = null;/* 贵金属持仓信息列表 */

    public GoldHoldRsp() {
    }
    public GoldHoldRsp(CommQueryTradeRsp rspComm, GoldHoldInfo[] vList) {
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
