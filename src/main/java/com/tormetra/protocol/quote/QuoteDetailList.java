package com.tormetra.protocol.quote;

import com.tormetra.a.a.d;
import com.tormetra.a.a.e;
import com.tormetra.a.a.f;

/**
 * This wraps a QuoteDetail array under tag 1.
 */
public final class QuoteDetailList extends f {
    static QuoteDetail[] DEFAULT_DETAILS;
    public QuoteDetail[] details = null;

    static {
        // This one-element default is passed to the reader as its first argument for tag 1.
        DEFAULT_DETAILS = new QuoteDetail[1];
        QuoteDetail detail = new QuoteDetail();
        DEFAULT_DETAILS[0] = detail;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(d _is) {
        _is.c();
        details = (QuoteDetail[]) _is.a(DEFAULT_DETAILS, 1, false);
        _jce_double_precision_ = _is.b();
    }

    @Override
    public void writeTo(e _os) {
        _os.a(_jce_double_precision_);
        // When details is null, tag 1 is absent from the output.
        if (details != null) {
            _os.a(details, 1);
        }
        _os.b();
    }
}
