/*
 * Pairs a short identifier at tag 1 with a name string at tag 2. Both are optional on read, and
 * the name is written only when it is not null, so a null name produces no tag 2 in the output.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class NamedTag extends JceStruct {
    public short tagId = 0;
    public String tagName = "";

    public NamedTag() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        tagId = _is.read(tagId, 1, false);
        tagName = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(tagId, 1);
        if (tagName != null) {
            _os.write(tagName, 2);
        }
        _os.endWrite();
    }
}
