/*
 * Holds the reply to SMS code verification: a result code at tag 1, a message at tag 2 and a
 * feature code at tag 3. All three are optional on read, and the strings are skipped on write when
 * null.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class LoginSmsCodeVerifyRsp extends JceStruct {
    public String featureCode = "";
    public String msg = "";
    public int ret = 0;

    public LoginSmsCodeVerifyRsp() {
    }

    public LoginSmsCodeVerifyRsp(int ret, String msg2, String featureCode2) {
        this.ret = ret;
        this.msg = msg2;
        this.featureCode = featureCode2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.ret, 1);
        if (this.msg != null) {
            _os.write(this.msg, 2);
        }
        if (this.featureCode != null) {
            _os.write(this.featureCode, 3);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.ret = _is.read(this.ret, 1, false);
        this.msg = _is.readString(2, false);
        // Tag 3 must match writeTo, and this read passes false for the required flag, like every
        // read in this struct.
        this.featureCode = _is.readString(3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
