/*
 * Reply to the identity check, with nine tagged fields. The int code and flag sit at tags 1 and 3,
 * and the message, account id, bank card, bank name, branch, account number and account status
 * strings at tags 2 and 4 to 9. The ints are always written and are read with their current value
 * as the default. The strings are skipped on write when null.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 验证接口返回参数
 *
 */
public final class VerifyAccountResponse extends JceStruct {

    /**
     * 返回码
     */
    public int code = 0;

    /**
     * 返回消息
     */
    public String message = "";

    /**
     * 标识
     */
    public int flag = 0;

    /**
     * 租户id
     */
    public String accountId = "";

    /**
     * 银行卡号
     */
    public String bankCardNo = "";

    /**
     * 银行名称
     */
    public String bankName = "";

    /**
     * 支行名称
     */
    public String branch = "";

    /**
     * 资金账号
     */
    public String accountNo = "";

    /**
     * 账户状态
     */
    public String accountStatus = "";

    public VerifyAccountResponse() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        code = _is.read(code, 1, false);
        message = _is.readString(2, false);
        flag = _is.read(flag, 3, false);
        accountId = _is.readString(4, false);
        bankCardNo = _is.readString(5, false);
        bankName = _is.readString(6, false);
        branch = _is.readString(7, false);
        accountNo = _is.readString(8, false);
        // A string here, while GoldAccountInfo.accountStatus is an int, so copying it across needs
        // a conversion.
        accountStatus = _is.readString(9, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(code, 1);
        if (null != message) {
            _os.write(message, 2);
        }
        // flag has no null check because it is a primitive; an unset flag goes out as 0.
        _os.write(flag, 3);
        if (null != accountId) {
            _os.write(accountId, 4);
        }
        if (null != bankCardNo) {
            _os.write(bankCardNo, 5);
        }
        if (null != bankName) {
            _os.write(bankName, 6);
        }
        if (null != branch) {
            _os.write(branch, 7);
        }
        if (null != accountNo) {
            _os.write(accountNo, 8);
        }
        if (null != accountStatus) {
            _os.write(accountStatus, 9);
        }
        _os.endWrite();
    }
}
