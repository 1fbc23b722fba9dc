/*
 * Holds one historical record made of five strings and one double amount, each at a fixed tag from
 * 0 to 5. writeTo emits the tags in order and skips any null string. readFrom reads every tag as
 * optional and ends by storing the stream's precision setting for the next write.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisExchBalInfo extends JceStruct {
    /**
     * Fields are declared in name order. The wire tags are exchDate 0, accWay 1, exchBal 2,
     * inAccFlag 3, oDate 4 and bkRspMsg 5.
     */
    public String accWay;
    public String bkRspMsg;
    public String exchDate;
    public double exchBal;
    public String inAccFlag;
    public String oDate;

    /**
     * Strings start empty rather than null, so a default instance still writes all six tags.
     */
    public GoldHisExchBalInfo() {
        this.exchDate = "";
        this.accWay = "";
        this.exchBal = 0.0d;
        this.inAccFlag = "";
        this.oDate = "";
        this.bkRspMsg = "";
    }

    public GoldHisExchBalInfo(String exchDate, String accWay, double exchBal, String inAccFlag, String oDate, String bkRspMsg) {
        this.exchDate = exchDate;
        this.accWay = accWay;
        this.exchBal = exchBal;
        this.inAccFlag = inAccFlag;
        this.oDate = oDate;
        this.bkRspMsg = bkRspMsg;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Each string is skipped when null, which leaves its tag out of the stream. exchBal is a
        // primitive, so tag 2 is always written.
        if (this.exchDate != null) {
            output.write(this.exchDate, 0);
        }
        if (this.accWay != null) {
            output.write(this.accWay, 1);
        }
        output.write(this.exchBal, 2);
        if (this.inAccFlag != null) {
            output.write(this.inAccFlag, 3);
        }
        if (this.oDate != null) {
            output.write(this.oDate, 4);
        }
        if (this.bkRspMsg != null) {
            output.write(this.bkRspMsg, 5);
        }
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        _ar.beginRead();
        // Every tag is read as optional. exchBal passes its current value as the fallback for a
        // missing tag, while each string simply takes what readString returns.
        this.exchDate = _ar.readString(0, false);
        this.accWay = _ar.readString(1, false);
        this.exchBal = _ar.read(this.exchBal, 2, false);
        this.inAccFlag = _ar.readString(3, false);
        this.oDate = _ar.readString(4, false);
        this.bkRspMsg = _ar.readString(5, false);
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
