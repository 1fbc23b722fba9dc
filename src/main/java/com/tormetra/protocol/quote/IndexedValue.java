/*
 * Carries one indexed sample (a short index, a double value, a long timestamp and a short weight)
 * at tags 1 to 4, leaving tag 0 unused. Every read is optional, so an absent tag leaves its field
 * at its current value, which is 0 for a fresh instance.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class IndexedValue extends JceStruct {
    public short index = 0;
    public double value = 0;
    public long timestamp = 0;
    public short weight = 0;

    public IndexedValue() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        index = _is.read(index, 1, false);
        value = _is.read(value, 2, false);
        timestamp = _is.read(timestamp, 3, false);
        weight = _is.read(weight, 4, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(index, 1);
        _os.write(value, 2);
        _os.write(timestamp, 3);
        _os.write(weight, 4);
        _os.endWrite();
    }
}
