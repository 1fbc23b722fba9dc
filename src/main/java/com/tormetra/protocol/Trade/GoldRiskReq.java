/*
 * Risk query request struct carrying only a CommQueryTradeReq under required tag 0.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldRiskReq extends JceStruct {

    /**
     * Type template passed to the reader; readFrom assigns the read result, not this shared
     * object, to reqComm.
     */
    static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
    public CommQueryTradeReq reqComm;
    /**
     * Leaves reqComm unset until the one-argument constructor or readFrom supplies it.
     */
    public GoldRiskReq() {
    }
    public GoldRiskReq(CommQueryTradeReq reqComm) {

        this.reqComm = reqComm;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(reqComm, 0);
        _os.endWrite();
    }
    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.reqComm = _is.read(cache_reqComm, 0, true);
        this._jce_double_precision_ = _is.endRead();
    }
	@Override
	public void display(StringBuilder builder, int level) {
	}
}
