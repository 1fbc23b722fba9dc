/*
 * Carries a request for account-opening information, keyed by account number. acctNo and xua, at
 * tags 0 and 1, are required on read and written without a null guard. guid, at tag 2, is optional
 * and is skipped on write when null.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class openAccountInfoReq extends JceStruct {
    public String acctNo = "";
    public String guid = "";
    public String xua = "";

    public openAccountInfoReq() {
    }

    /**
     * The parameter order acctNo, xua, guid follows the tags, not the alphabetical field order.
     */
    public openAccountInfoReq(String acctNo2, String xua2, String guid2) {
        this.acctNo = acctNo2;
        this.xua = xua2;
        this.guid = guid2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.acctNo, 0);
        _os.write(this.xua, 1);
        if (this.guid != null) {
            _os.write(this.guid, 2);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.acctNo = _is.readString(0, true);
        this.xua = _is.readString(1, true);
        this.guid = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
