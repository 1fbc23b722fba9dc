/*
 * Wraps a StockQuote array at tag 1 for encoding and decoding. No constructor is declared, so Java
 * supplies a public no-argument one, and writeTo omits the tag when the array is null.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class EntryList extends JceStruct {
    static StockQuote[] DEFAULT_ENTRIES;
    public StockQuote[] entries = null;

    static {
        // The single default entry tells read which element type to decode for tag 1.
        DEFAULT_ENTRIES = new StockQuote[1];
        StockQuote entry = new StockQuote();
        DEFAULT_ENTRIES[0] = entry;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        entries = _is.read(DEFAULT_ENTRIES, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (entries != null) {
            _os.write(entries, 1);
        }
        _os.endWrite();
    }
}
