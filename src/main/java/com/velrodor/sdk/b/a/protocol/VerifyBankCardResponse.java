/*
 * Reply to bank card verification: a return code at tag 1, always written, and a message at tag 2,
 * written only when non-null. A missing code on read keeps the current value, 0 for a new
 * instance.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 上传银行卡认证接口返回参数
 *
 */
public final class VerifyBankCardResponse extends JceStruct {

    /**
     * 返回码
     */
    public int code = 0;

    /**
     * 返回消息
     */
    public String message = "";

    public VerifyBankCardResponse() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        code = _is.read(code, 1, false);
        message = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(code, 1);
        if (null != message) {
            _os.write(message, 2);
        }
        _os.endWrite();
    }
}
