/*
 * Bank card verification request. Tag 1 holds the base request. Tags 2 to 12 hold the name, ID
 * number, card number, mobile, SMS code, bank type, province, city, branch, card type and bank
 * code. It can be built empty or through the full constructor, whose argument order follows the
 * tag order. bankType is the only primitive, so it is always written, while null strings and a
 * null base request are left out.
 */
package com.velrodor.sdk.b.a.protocol;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * 上传银行卡认证接口参数
 *
 */
public final class VerifyBankCardRequest extends JceStruct {

    /**
     * Decoding pattern for tag 1, shared by all instances.
     */
    static AccountHistoryRequest defaultBase = new AccountHistoryRequest();
    /**
     * 客户基本信息
     */
    public AccountHistoryRequest baseRequest = null;

    /**
     * 姓名
     */
    public String name = "";

    /**
     * 身份证号码
     */
    public String idNumber = "";

    /**
     * 银行卡号
     */
    public String bankCardNo = "";

    /**
     * 手机号码
     */
    public String mobile = "";

    /**
     * 短信验证码
     */
    public String smsCode = "";

    /**
     * 银行类型
     */
    public int bankType = 0;

    /**
     * 银行所在省份
     */
    public String province = "";

    /**
     * 银行所在城市
     */
    public String city = "";

    /**
     * 银行所在支行
     */
    public String branch = "";

    /**
     * 卡类型
     */
    public String cardType = "";

    /**
     * 银行简码
     */
    public String bankCode = "";

    public VerifyBankCardRequest() {
    }

    /**
     * Arguments are assigned without checks, so a null argument only drops its tag. For example,
     * null for _smsCode with everything else set sends tags 1 to 5 and 7 to 12.
     */
    public VerifyBankCardRequest(AccountHistoryRequest _baseRequest, String _name, String _idNumber, String _bankCardNo,
        String _mobile, String _smsCode, int _bankType, String _province, String _city, String _branch,
        String _cardType, String _bankCode) {
        this.baseRequest = _baseRequest;
        this.name = _name;
        this.idNumber = _idNumber;
        this.bankCardNo = _bankCardNo;
        this.mobile = _mobile;
        this.smsCode = _smsCode;
        this.bankType = _bankType;
        this.province = _province;
        this.city = _city;
        this.branch = _branch;
        this.cardType = _cardType;
        this.bankCode = _bankCode;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        baseRequest = _is.read(defaultBase, 1, false);
        name = _is.readString(2, false);
        idNumber = _is.readString(3, false);
        bankCardNo = _is.readString(4, false);
        mobile = _is.readString(5, false);
        smsCode = _is.readString(6, false);
        // The current bankType, 0 for a new instance, is kept when tag 7 is absent.
        bankType = _is.read(bankType, 7, false);
        province = _is.readString(8, false);
        city = _is.readString(9, false);
        branch = _is.readString(10, false);
        cardType = _is.readString(11, false);
        bankCode = _is.readString(12, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (null != baseRequest) {
            _os.write(baseRequest, 1);
        }
        if (null != name) {
            _os.write(name, 2);
        }
        if (null != idNumber) {
            _os.write(idNumber, 3);
        }
        if (null != bankCardNo) {
            _os.write(bankCardNo, 4);
        }
        if (null != mobile) {
            _os.write(mobile, 5);
        }
        if (null != smsCode) {
            _os.write(smsCode, 6);
        }
        // Written unconditionally, so 0 is sent when no bank type was set.
        _os.write(bankType, 7);
        if (null != province) {
            _os.write(province, 8);
        }
        if (null != city) {
            _os.write(city, 9);
        }
        if (null != branch) {
            _os.write(branch, 10);
        }
        if (null != cardType) {
            _os.write(cardType, 11);
        }
        if (null != bankCode) {
            _os.write(bankCode, 12);
        }
        _os.endWrite();
    }
}
