/*
 * Encodes and decodes an account record as a tagged struct: a nested CommonHeader at tag 0, a name
 * string at tag 1, and two shorts at tags 2 and 3. readFrom and writeTo must use the same tag
 * numbers, and the value endRead returns is kept so the next writeTo hands it to beginWrite.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class AccountRecord extends JceStruct {
    static CommonHeader DEFAULT_ACCOUNT = new CommonHeader();
    public CommonHeader account = null;
    public String accountName = "";
    public short accountType = 0;
    /**
     * A fresh instance decoded from input without tag 3 keeps 100, since read returns the value
     * passed in when an optional tag is absent.
     */
    public short maxLevel = 100;

    public AccountRecord() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        account = _is.read(DEFAULT_ACCOUNT, 0, false);
        // Tag 1 is the only field read with the required flag set, and writeTo emits accountName
        // without a null check.
        accountName = _is.readString(1, true);
        accountType = _is.read(accountType, 2, false);
        maxLevel = _is.read(maxLevel, 3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (account != null) {
            _os.write(account, 0);
        }
        _os.write(accountName, 1);
        _os.write(accountType, 2);
        _os.write(maxLevel, 3);
        _os.endWrite();
    }
}
