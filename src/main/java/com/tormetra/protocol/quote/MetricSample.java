/*
 * Encodes one metric sample: a short type at tag 1, then min and max doubles, a long timestamp,
 * long count and sum, an average double, a long last-update time and a standard deviation double
 * at tags 2 through 9. Nothing here derives one field from another, so average and stdDev travel
 * exactly as set rather than being computed from sum and count.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class MetricSample extends JceStruct {
    public short type = 0;
    public double minValue = 0;
    public double maxValue = 0;
    public long timestamp = 0;
    public long count = 0;
    public long sum = 0;
    public double average = 0;
    public long lastUpdate = 0;
    public double stdDev = 0;

    public MetricSample() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        type = _is.read(type, 1, false);
        minValue = _is.read(minValue, 2, false);
        maxValue = _is.read(maxValue, 3, false);
        timestamp = _is.read(timestamp, 4, false);
        count = _is.read(count, 5, false);
        // sum is a long while average and stdDev are doubles. Each Java type selects its own read
        // and write overload, so changing a field's type changes how its tag is handled.
        sum = _is.read(sum, 6, false);
        average = _is.read(average, 7, false);
        lastUpdate = _is.read(lastUpdate, 8, false);
        stdDev = _is.read(stdDev, 9, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(type, 1);
        _os.write(minValue, 2);
        _os.write(maxValue, 3);
        _os.write(timestamp, 4);
        _os.write(count, 5);
        _os.write(sum, 6);
        _os.write(average, 7);
        _os.write(lastUpdate, 8);
        _os.write(stdDev, 9);
        _os.endWrite();
    }
}
