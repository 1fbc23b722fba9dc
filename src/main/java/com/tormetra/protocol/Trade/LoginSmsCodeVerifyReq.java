/*
 * Carries a request to verify an SMS login code as a JCE struct whose writeTo and readFrom share
 * tags 0 to 7. It repeats the fields of the code request but puts the code itself at tag 2, so
 * acctNo moves to tag 7 and the two structs are not tag-compatible. Phone number, phone MAC and
 * code are required on read. The others are optional and are skipped on write when null.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class LoginSmsCodeVerifyReq extends JceStruct {
    public String acctNo = "";
    public String guid = "";
    public String phoneMac = "";
    public String phoneNumber = "";
    public String smsCode = "";
    public int smsReqType = 0;
    public String upid = "";
    public String xua = "";

    public LoginSmsCodeVerifyReq() {
    }

    public LoginSmsCodeVerifyReq(String phoneNumber, String phoneMac, String smsCode, int smsReqType, String upid, String guid, String xua, String acctNo) {
        this.phoneNumber = phoneNumber;
        this.phoneMac = phoneMac;
        this.smsCode = smsCode;
        this.smsReqType = smsReqType;
        this.upid = upid;
        this.guid = guid;
        this.xua = xua;
        this.acctNo = acctNo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.phoneNumber, 0);
        _os.write(this.phoneMac, 1);
        // smsCode is written without a null guard, unlike the optional strings below, matching
        // readFrom, which reads it as required.
        _os.write(this.smsCode, 2);
        _os.write(this.smsReqType, 3);
        if (this.upid != null) {
            _os.write(this.upid, 4);
        }
        if (this.guid != null) {
            _os.write(this.guid, 5);
        }
        if (this.xua != null) {
            _os.write(this.xua, 6);
        }
        if (this.acctNo != null) {
            _os.write(this.acctNo, 7);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.phoneNumber = _is.readString(0, true);
        this.phoneMac = _is.readString(1, true);
        this.smsCode = _is.readString(2, true);
        this.smsReqType = _is.read(this.smsReqType, 3, false);
        this.upid = _is.readString(4, false);
        this.guid = _is.readString(5, false);
        this.xua = _is.readString(6, false);
        this.acctNo = _is.readString(7, false);
        // Storing endRead's result lets a later writeTo pass it back to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
