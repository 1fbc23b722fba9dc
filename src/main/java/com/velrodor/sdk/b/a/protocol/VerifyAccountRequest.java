/*
 * Identity-check request struct: the shared base request at tag 1, then ID number, name, bank card
 * number and mobile at tags 2 to 5. readFrom decodes every tag as optional, using the static
 * defaultBase as the pattern for the nested struct. writeTo omits null fields, and the remaining
 * tags keep their fixed numbers.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 验证接口参数
 *
 */
public final class VerifyAccountRequest extends JceStruct {

    /**
     * Pattern for decoding tag 1, shared across instances and not modified here.
     */
    static AccountHistoryRequest defaultBase = new AccountHistoryRequest();
    /**
     * Null by default, in which case tag 1 is left out of the output.
     */
    public AccountHistoryRequest baseRequest = null;
    /**
     * 身份证
     */
    public String idNumber = "";

    /**
     * 姓名
     */
    public String idName = "";

    /**
     * 银行卡号
     */
    public String bankCardNo = "";

    /**
     * 手机号码
     */
    public String mobile = "";

    public VerifyAccountRequest() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        baseRequest = _is.read(defaultBase, 1, false);
        idNumber = _is.readString(2, false);
        idName = _is.readString(3, false);
        bankCardNo = _is.readString(4, false);
        mobile = _is.readString(5, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (null != baseRequest) {
            _os.write(baseRequest, 1);
        }
        if (null != idNumber) {
            _os.write(idNumber, 2);
        }
        if (null != idName) {
            _os.write(idName, 3);
        }
        if (null != bankCardNo) {
            _os.write(bankCardNo, 4);
        }
        if (null != mobile) {
            _os.write(mobile, 5);
        }
        _os.endWrite();
    }
}
