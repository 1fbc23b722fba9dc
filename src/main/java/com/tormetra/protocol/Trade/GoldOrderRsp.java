/*
 * Order reply struct: a required CommQueryTradeRsp under tag 0 and an optional order number string
 * under tag 1.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldOrderRsp extends JceStruct {
    
    /**
     * Used only as a type template for reading tag 0; rspComm receives the value the reader
     * returns.
     */
    static CommQueryTradeRsp cache_rspComm = new CommQueryTradeRsp();
    public CommQueryTradeRsp rspComm;
    public String lOrderNo;
    public GoldOrderRsp() {

        lOrderNo = "";
    }
    public GoldOrderRsp(CommQueryTradeRsp rspComm, String lOrderNo) {

        this.rspComm = rspComm;
        this.lOrderNo = lOrderNo;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(rspComm, 0);
        // A null order number is not written, and readFrom reads tag 1 with false, so a stream
        // that lacks tag 1 is accepted.
        if(lOrderNo != null) {
            _os.write(lOrderNo, 1);
        }
        _os.endWrite();
    }
    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.rspComm = _is.read(cache_rspComm, 0, true);
        this.lOrderNo = _is.readString(1, false);
        this._jce_double_precision_ = _is.endRead();
    }
	@Override
	public void display(StringBuilder builder, int level) {
	}
}
