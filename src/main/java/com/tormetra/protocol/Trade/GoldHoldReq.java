/*
 * Wraps only the common query request for a spot-position query on a precious-metal account; it is
 * written under tag 0 and read back as required.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属账户- 现货持仓查询请求
 */
public final class GoldHoldReq extends JceStruct{

    /**
     * Shared template instance passed to the reader so that tag 0 decodes as a CommQueryTradeReq.
     */
    static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
    public CommQueryTradeReq reqComm = null;/* 通用请求 */

    public GoldHoldReq() {

    }
    public GoldHoldReq(CommQueryTradeReq reqComm) {
        this.reqComm = reqComm;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(reqComm , 0);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        reqComm = _is.read(cache_reqComm, 0, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
