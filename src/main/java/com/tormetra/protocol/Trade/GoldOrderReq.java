/*
 * Order request struct: a nested CommQueryTradeReq under tag 0, then product code, exchange type,
 * price and amount under tags 1 to 4, all required on read.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldOrderReq extends JceStruct {

    /**
     * A static instance shared by all GoldOrderReq objects. readFrom only passes it to the reader
     * to name the struct type for tag 0, and stores the value the reader returns rather than this
     * object.
     */
    static CommQueryTradeReq cache_reqComm = new CommQueryTradeReq();
    public CommQueryTradeReq reqComm;
    public String proCode;
    public String exchType;
    public double orderPrice;
    public int orderAmt;
    /**
     * Strings default to empty and numbers to zero; reqComm stays unset until the five-argument
     * constructor or readFrom provides it.
     */
    public GoldOrderReq() {
        proCode = "";
        exchType = "";
        orderPrice = 0.0;
        orderAmt = 0;
    }
    public GoldOrderReq(CommQueryTradeReq reqComm, String proCode, String exchType, double orderPrice, int orderAmt) {
        this.reqComm = reqComm;
        this.proCode = proCode;
        this.exchType = exchType;
        this.orderPrice = orderPrice;
        this.orderAmt = orderAmt;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(reqComm, 0);
        _os.write(proCode, 1);
        _os.write(exchType, 2);
        // orderPrice is written as a double and orderAmt as an int; readFrom passes the current
        // field values so that the same overloads are chosen when decoding.
        _os.write(orderPrice, 3);
        _os.write(orderAmt, 4);
        _os.endWrite();
    }
    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.reqComm = _is.read(cache_reqComm, 0, true);
        this.proCode = _is.readString(1, true);
        this.exchType = _is.readString(2, true);
        this.orderPrice = _is.read(this.orderPrice, 3, true);
        this.orderAmt = _is.read(this.orderAmt, 4, true);
        this._jce_double_precision_ = _is.endRead();
    }
	@Override
	public void display(StringBuilder builder, int level) {
	}
}
