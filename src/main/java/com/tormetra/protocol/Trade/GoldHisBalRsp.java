/*
 * Describes a query response: a common response header at tag 0 and an array of GoldHisBalInfo
 * records at tag 1. writeTo and readFrom keep that order, and only the array is optional in both
 * directions.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisBalRsp extends JceStruct {
    static CommQueryTradeRsp cache_rspComm;
    /**
     * One-element array holding a single GoldHisBalInfo, built once and shared. It is passed to
     * the tag 1 read instead of the vList field.
     */
    static GoldHisBalInfo[] cache_vList;
    public CommQueryTradeRsp rspComm;
    public GoldHisBalInfo[] vList;

    static {
        cache_rspComm = new CommQueryTradeRsp();
        cache_vList = new GoldHisBalInfo[1];
        cache_vList[0] = new GoldHisBalInfo();
    }

    public GoldHisBalRsp() {
        this.rspComm = null;
        this.vList = null;
    }

    public GoldHisBalRsp(CommQueryTradeRsp rspComm, GoldHisBalInfo[] vList) {
        this.rspComm = rspComm;
        this.vList = vList;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.write(this.rspComm, 0);
        // The list is left out of the stream when null, while rspComm is written with no check.
        if (this.vList != null) {
            output.write(this.vList, 1);
        }
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // rspComm is read as required (true) and vList as optional (false), matching which of the
        // two writeTo may omit.
        this.rspComm = _ar.read(cache_rspComm, 0, true);
        this.vList = _ar.read(cache_vList, 1, false);
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
