/*
 * Holds the reply to a basic user info request: three ints, cmd, encrypted and cookie, at tags 0
 * to 2. All three are required on read and always written.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class UserBaseInfoRsp extends JceStruct {
    public int cmd = 0;
    public int cookie = 0;
    public int encrypted = 0;

    public UserBaseInfoRsp() {
    }

    /**
     * The parameter order matches the tag order, so this constructor and writeTo line up one to
     * one.
     */
    public UserBaseInfoRsp(int cmd2, int encrypted2, int cookie2) {
        this.cmd = cmd2;
        this.encrypted = encrypted2;
        this.cookie = cookie2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.cmd, 0);
        _os.write(this.encrypted, 1);
        _os.write(this.cookie, 2);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Tags here start at 0, unlike the reply structs that begin at tag 1.
        this.cmd = _is.read(this.cmd, 0, true);
        this.encrypted = _is.read(this.encrypted, 1, true);
        this.cookie = _is.read(this.cookie, 2, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
