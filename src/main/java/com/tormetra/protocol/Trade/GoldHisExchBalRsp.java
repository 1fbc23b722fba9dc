/*
 * Describes a query response: a common response header at tag 0 and an optional array of
 * GoldHisExchBalInfo records at tag 1. Encoding and decoding follow that order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisExchBalRsp extends JceStruct {
    static CommQueryTradeRsp cache_rspComm;
    /**
     * Shared one-element array whose single element is a default GoldHisExchBalInfo. It is passed
     * to the tag 1 read in place of vList.
     */
    static GoldHisExchBalInfo[] cache_vList;
    public CommQueryTradeRsp rspComm;
    public GoldHisExchBalInfo[] vList;

    static {
        cache_rspComm = new CommQueryTradeRsp();
        cache_vList = new GoldHisExchBalInfo[1];
        cache_vList[0] = new GoldHisExchBalInfo();
    }

    public GoldHisExchBalRsp() {
        this.rspComm = null;
        this.vList = null;
    }

    public GoldHisExchBalRsp(CommQueryTradeRsp rspComm, GoldHisExchBalInfo[] vList) {
        this.rspComm = rspComm;
        this.vList = vList;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.write(this.rspComm, 0);
        // A null vList drops tag 1 from the stream, but rspComm is always written.
        if (this.vList != null) {
            output.write(this.vList, 1);
        }
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // The header is read as required and the list as optional, which matches writeTo omitting
        // only the list.
        this.rspComm = _ar.read(cache_rspComm, 0, true);
        this.vList = _ar.read(cache_vList, 1, false);
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
