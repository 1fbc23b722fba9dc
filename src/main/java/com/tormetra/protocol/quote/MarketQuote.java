/*
 * Holds one market snapshot: a short code, symbol and exchange strings, and then eleven doubles
 * for prices, sizes, volume and turnover, mapped to tags 1 through 14. readFrom and writeTo walk
 * the tags in the same ascending order. Only the two strings are guarded against null on write,
 * and the doubles are written every time, even when they are 0. Because every read is optional,
 * input carrying only tags 1 and 7 yields a quote with code and close set and every other double
 * left at its prior value, which is 0 on a fresh instance.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class MarketQuote extends JceStruct {
    public short code = 0;
    public String symbol = "";
    public String exchange = "";
    public double open = 0;
    public double high = 0;
    public double low = 0;
    public double close = 0;
    public double prevClose = 0;
    public double bid = 0;
    public double ask = 0;
    public double bidSize = 0;
    public double askSize = 0;
    public double volume = 0;
    public double turnover = 0;

    public MarketQuote() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // This call is made before any field is read and is paired with the endRead() call at the end.
        _is.beginRead();
        code = _is.read(code, 1, false);
        symbol = _is.readString(2, false);
        exchange = _is.readString(3, false);
        open = _is.read(open, 4, false);
        high = _is.read(high, 5, false);
        low = _is.read(low, 6, false);
        close = _is.read(close, 7, false);
        prevClose = _is.read(prevClose, 8, false);
        bid = _is.read(bid, 9, false);
        ask = _is.read(ask, 10, false);
        bidSize = _is.read(bidSize, 11, false);
        askSize = _is.read(askSize, 12, false);
        volume = _is.read(volume, 13, false);
        turnover = _is.read(turnover, 14, false);
        // The value endRead returns is stored so the next writeTo can pass it to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(code, 1);
        if (symbol != null) {
            _os.write(symbol, 2);
        }
        if (exchange != null) {
            _os.write(exchange, 3);
        }
        _os.write(open, 4);
        _os.write(high, 5);
        _os.write(low, 6);
        _os.write(close, 7);
        _os.write(prevClose, 8);
        _os.write(bid, 9);
        _os.write(ask, 10);
        _os.write(bidSize, 11);
        _os.write(askSize, 12);
        _os.write(volume, 13);
        _os.write(turnover, 14);
        _os.endWrite();
    }
}
