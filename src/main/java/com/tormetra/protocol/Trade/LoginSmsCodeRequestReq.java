/*
 * Carries a request for an SMS login code as a JCE struct. writeTo encodes the fields under
 * numeric tags 0 to 6, and readFrom decodes them from the same tags, so both methods must keep
 * identical tag numbers and types for a peer to read what the other writes. Phone number and phone
 * MAC are required on read. The rest are optional and are skipped on write when null.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class LoginSmsCodeRequestReq extends JceStruct {
    public String acctNo = "";
    public String guid = "";
    public String phoneMac = "";
    public String phoneNumber = "";
    public int smsReqType = 0;
    public String upid = "";
    public String xua = "";

    public LoginSmsCodeRequestReq() {
    }

    public LoginSmsCodeRequestReq(String phoneNumber, String phoneMac, String acctNo, int smsReqType, String upid, String guid, String xua) {
        this.phoneNumber = phoneNumber;
        this.phoneMac = phoneMac;
        this.acctNo = acctNo;
        this.smsReqType = smsReqType;
        this.upid = upid;
        this.guid = guid;
        this.xua = xua;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // beginWrite receives the value that readFrom saved from endRead, so a struct that was
        // read and then re-encoded carries that value through.
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.phoneNumber, 0);
        _os.write(this.phoneMac, 1);
        // Tag order, not the alphabetical field order above, decides the wire layout: acctNo is
        // tag 2.
        if (this.acctNo != null) {
            _os.write(this.acctNo, 2);
        }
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
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.phoneNumber = _is.readString(0, true);
        this.phoneMac = _is.readString(1, true);
        this.acctNo = _is.readString(2, false);
        this.smsReqType = _is.read(this.smsReqType, 3, false);
        this.upid = _is.readString(4, false);
        this.guid = _is.readString(5, false);
        this.xua = _is.readString(6, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
