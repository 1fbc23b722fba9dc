/*
 * Wraps an array of MetricSample at tag 1 as a single encodable struct. readFrom decodes the array
 * as optional, and writeTo leaves the tag out when the array is null.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class MetricSampleList extends JceStruct {
    static MetricSample[] DEFAULT_SAMPLES;
    public MetricSample[] samples = null;

    static {
        // This single-entry template array lets read decode tag 1 as MetricSample elements.
        DEFAULT_SAMPLES = new MetricSample[1];
        MetricSample sample = new MetricSample();
        DEFAULT_SAMPLES[0] = sample;
    }

    public MetricSampleList() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        samples = _is.read(DEFAULT_SAMPLES, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (samples != null) {
            _os.write(samples, 1);
        }
        _os.endWrite();
    }
}
