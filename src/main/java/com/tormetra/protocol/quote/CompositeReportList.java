/*
 * Wraps an array of CompositeReport at tag 1, with tag 0 unused, so the whole list encodes as one
 * struct; writeTo leaves the tag out when the array is null.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class CompositeReportList extends JceStruct {
    static CompositeReport[] DEFAULT_REPORTS;
    public CompositeReport[] reports = null;

    static {
        // Built once at class load, this one-element array gives read the element type for
        // decoding tag 1 as CompositeReport entries.
        DEFAULT_REPORTS = new CompositeReport[1];
        CompositeReport report = new CompositeReport();
        DEFAULT_REPORTS[0] = report;
    }

    public CompositeReportList() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        reports = _is.read(DEFAULT_REPORTS, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (reports != null) {
            _os.write(reports, 1);
        }
        _os.endWrite();
    }
}
