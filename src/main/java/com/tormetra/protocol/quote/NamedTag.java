package com.tormetra.protocol.quote;

import com.tormetra.a.a.d;
import com.tormetra.a.a.e;
import com.tormetra.a.a.f;

/**
 * A tag id is carried under tag 1 and a name under tag 2.
 */
public final class NamedTag extends f {
    public short tagId = 0;
    public String tagName = "";

    public NamedTag() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(d _is) {
        _is.c();
        tagId = _is.a(tagId, 1, false);
        tagName = _is.a(2, false);
        _jce_double_precision_ = _is.b();
    }

    @Override
    public void writeTo(e _os) {
        _os.a(_jce_double_precision_);
        _os.a(tagId, 1);
        // A null tagName omits tag 2.
        if (tagName != null) {
            _os.a(tagName, 2);
        }
        _os.b();
    }
}
