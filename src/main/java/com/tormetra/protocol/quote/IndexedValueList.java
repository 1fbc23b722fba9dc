/*
 * Pairs a one-byte list type at tag 1 with an array of IndexedValue at tag 2. readFrom and writeTo
 * keep the same tag order, and writeTo emits the array only when it is non-null.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class IndexedValueList extends JceStruct {
    /**
     * The array is sized at its declaration and filled by the static block below, and Java runs
     * them in that textual order, so the template entry exists before any readFrom can use it.
     */
    static IndexedValue[] DEFAULT_VALUES = new IndexedValue[1];
    public byte listType = 0;
    public IndexedValue[] values = null;

    static {
        IndexedValue value = new IndexedValue();
        DEFAULT_VALUES[0] = value;
    }

    public IndexedValueList() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        listType = _is.read(listType, 1, false);
        values = _is.read(DEFAULT_VALUES, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // The byte listType uses write(byte, int).
        _os.write(listType, 1);
        if (values != null) {
            _os.write(values, 2);
        }
        _os.endWrite();
    }
}
