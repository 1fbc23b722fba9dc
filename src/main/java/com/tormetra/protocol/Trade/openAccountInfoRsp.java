/*
 * Holds the reply with account-opening details: phone number, bank code, bank account and real
 * name at tags 1 to 4, with no tag 0. Every field is optional on read and is skipped on write when
 * null. An instance with all four fields null therefore encodes nothing between beginWrite and
 * endWrite.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class openAccountInfoRsp extends JceStruct {
    public String bankAccount = "";
    public String bankCode = "";
    public String phoneNumber = "";
    public String userRealName = "";

    public openAccountInfoRsp() {
    }

    /**
     * The parameters follow tag order, with phoneNumber first, which differs from the alphabetical
     * field declarations.
     */
    public openAccountInfoRsp(String phoneNumber2, String bankCode2, String bankAccount2, String userRealName2) {
        this.phoneNumber = phoneNumber2;
        this.bankCode = bankCode2;
        this.bankAccount = bankAccount2;
        this.userRealName = userRealName2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.phoneNumber != null) {
            _os.write(this.phoneNumber, 1);
        }
        if (this.bankCode != null) {
            _os.write(this.bankCode, 2);
        }
        if (this.bankAccount != null) {
            _os.write(this.bankAccount, 3);
        }
        if (this.userRealName != null) {
            _os.write(this.userRealName, 4);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.phoneNumber = _is.readString(1, false);
        this.bankCode = _is.readString(2, false);
        this.bankAccount = _is.readString(3, false);
        this.userRealName = _is.readString(4, false);
        // endRead's result is stored so that a following writeTo passes it to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
