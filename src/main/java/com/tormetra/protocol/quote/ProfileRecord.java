/*
 * Couples a CommonHeader at tag 0, which is optional on read, with a name string at tag 1, which
 * readFrom reads as required and writeTo emits without a null check. The static DEFAULT_PROFILE
 * only tells read what struct type tag 0 holds.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class ProfileRecord extends JceStruct {
    static CommonHeader DEFAULT_PROFILE = new CommonHeader();
    public CommonHeader profile = null;
    public String name = "";

    public ProfileRecord() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        profile = _is.read(DEFAULT_PROFILE, 0, false);
        name = _is.readString(1, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (profile != null) {
            _os.write(profile, 0);
        }
        _os.write(name, 1);
        _os.endWrite();
    }
}
