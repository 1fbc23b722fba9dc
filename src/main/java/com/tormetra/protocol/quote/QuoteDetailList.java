/*
 * Wraps an array of QuoteDetail at tag 1. The read is optional, and writeTo omits the tag when the
 * array is null. No constructor is declared, so the implicit public no-argument one is used.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class QuoteDetailList extends JceStruct {
    static QuoteDetail[] DEFAULT_DETAILS;
    public QuoteDetail[] details = null;

    static {
        // This one-element template lets read decode tag 1 as QuoteDetail entries.
        DEFAULT_DETAILS = new QuoteDetail[1];
        QuoteDetail detail = new QuoteDetail();
        DEFAULT_DETAILS[0] = detail;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        details = _is.read(DEFAULT_DETAILS, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (details != null) {
            _os.write(details, 1);
        }
        _os.endWrite();
    }
}
