/*
 * Encodes a status as an int code at tag 1 and two shorts, flags and retries, at tags 2 and 3. All
 * three are optional on read and always written. No constructor is declared, so the implicit
 * public no-argument constructor builds instances with every field at 0.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class StatusRecord extends JceStruct {
    public int statusCode = 0;
    public short flags = 0;
    public short retries = 0;


    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // This is the same start and finish pairing with endRead() used by every record here.
        _is.beginRead();
        statusCode = _is.read(statusCode, 1, false);
        flags = _is.read(flags, 2, false);
        retries = _is.read(retries, 3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(statusCode, 1);
        _os.write(flags, 2);
        _os.write(retries, 3);
        _os.endWrite();
    }
}
