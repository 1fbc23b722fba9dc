/*
 * Records a price range as four doubles (low, high, open and close) at tags 1 to 4, an int count
 * at tag 5 and an average double at tag 6. Every field is primitive, so writeTo emits all six tags
 * on every call, zeros included, and readFrom reads each one optionally in the same order.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class PriceRange extends JceStruct {
    public double low = 0;
    public double high = 0;
    public double open = 0;
    public double close = 0;
    public int count = 0;
    public double average = 0;

    public PriceRange() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        low = _is.read(low, 1, false);
        high = _is.read(high, 2, false);
        open = _is.read(open, 3, false);
        close = _is.read(close, 4, false);
        count = _is.read(count, 5, false);
        average = _is.read(average, 6, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(low, 1);
        _os.write(high, 2);
        _os.write(open, 3);
        _os.write(close, 4);
        _os.write(count, 5);
        _os.write(average, 6);
        _os.endWrite();
    }
}
