/*
 * Summarizes volume and quote data as eleven fields at tags 1 to 11: four volume doubles, open
 * interest, a long timestamp, bid and ask prices and amounts, and a long trade count. Every field
 * is primitive, so writeTo emits all eleven tags on each call, and readFrom reads each one
 * optionally in the same order.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class VolumeSummary extends JceStruct {
    public double totalVolume = 0;
    public double buyVolume = 0;
    public double sellVolume = 0;
    /**
     * netVolume travels as its own tag rather than being derived from buyVolume and sellVolume, so
     * a summary encoded with buy 10, sell 4 and net left at 0 sends 0 for tag 4.
     */
    public double netVolume = 0;
    public double openInterest = 0;
    public long timestamp = 0;
    public double bidPrice = 0;
    public double askPrice = 0;
    public double bidAmount = 0;
    public double askAmount = 0;
    public long tradeCount = 0;

    public VolumeSummary() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        totalVolume = _is.read(totalVolume, 1, false);
        buyVolume = _is.read(buyVolume, 2, false);
        sellVolume = _is.read(sellVolume, 3, false);
        netVolume = _is.read(netVolume, 4, false);
        openInterest = _is.read(openInterest, 5, false);
        timestamp = _is.read(timestamp, 6, false);
        bidPrice = _is.read(bidPrice, 7, false);
        askPrice = _is.read(askPrice, 8, false);
        bidAmount = _is.read(bidAmount, 9, false);
        askAmount = _is.read(askAmount, 10, false);
        tradeCount = _is.read(tradeCount, 11, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(totalVolume, 1);
        _os.write(buyVolume, 2);
        _os.write(sellVolume, 3);
        _os.write(netVolume, 4);
        _os.write(openInterest, 5);
        _os.write(timestamp, 6);
        _os.write(bidPrice, 7);
        _os.write(askPrice, 8);
        _os.write(bidAmount, 9);
        _os.write(askAmount, 10);
        _os.write(tradeCount, 11);
        _os.endWrite();
    }
}
