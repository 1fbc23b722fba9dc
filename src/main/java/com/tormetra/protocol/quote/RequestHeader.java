/*
 * Encodes request metadata: an optional CommonHeader context at tag 0, a token string and an int
 * timeout at tags 1 and 2, then retry counters and a compression flag at tags 3 to 5. The token
 * and timeout are both read as required, and writeTo emits them without checks, guarding only
 * context against null.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class RequestHeader extends JceStruct {
    static CommonHeader DEFAULT_CONTEXT = new CommonHeader();
    static int sequence = 0;
    public CommonHeader context = null;
    public String token = "";
    public int timeout = 0;
    public short retryCount = 0;
    /**
     * A fresh instance decoded from input without tag 4 keeps this 100, because read returns the
     * passed value when an optional tag is absent.
     */
    public short maxRetries = 100;
    public boolean compressed = false;

    public RequestHeader() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        context = _is.read(DEFAULT_CONTEXT, 0, false);
        token = _is.readString(1, true);
        timeout = _is.read(timeout, 2, true);
        retryCount = _is.read(retryCount, 3, false);
        maxRetries = _is.read(maxRetries, 4, false);
        compressed = _is.read(compressed, 5, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (context != null) {
            _os.write(context, 0);
        }
        _os.write(token, 1);
        _os.write(timeout, 2);
        _os.write(retryCount, 3);
        _os.write(maxRetries, 4);
        _os.write(compressed, 5);
        _os.endWrite();
    }
}
