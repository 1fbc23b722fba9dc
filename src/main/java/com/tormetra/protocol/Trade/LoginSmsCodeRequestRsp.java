/*
 * Holds the reply to an SMS code request: a result code at tag 1 and a message at tag 2, with no
 * tag 0. Both are optional on read, and the message is skipped on write when null.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class LoginSmsCodeRequestRsp extends JceStruct {
    public String msg = "";
    public int ret = 0;

    public LoginSmsCodeRequestRsp() {
    }

    public LoginSmsCodeRequestRsp(int ret, String msg2) {
        this.ret = ret;
        this.msg = msg2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.ret, 1);
        if (this.msg != null) {
            _os.write(this.msg, 2);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // ret is read back under tag 1 to match writeTo, and moving either tag breaks decoding
        // between peers.
        this.ret = _is.read(this.ret, 1, false);
        this.msg = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
