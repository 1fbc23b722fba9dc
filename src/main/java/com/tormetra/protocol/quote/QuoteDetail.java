/*
 * Carries the descriptive details of one instrument: a short market code, ticker and ISIN strings,
 * and a mix of doubles and single-byte codes. readFrom and writeTo follow the same ascending tag
 * order, and every read is optional, so any tag missing from the input leaves its field at its
 * current value. Only ticker and isin are skipped on write when null, and every numeric and byte
 * field is emitted each time.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

/**
 * Tags 1 to 11 are used. The byte fields tradeStatus, board and session are written with
 * write(byte, int).
 */
public final class QuoteDetail extends JceStruct {
    public short market = 0;
    public String ticker = "";
    public String isin = "";
    public double lotSize = 0;
    public byte tradeStatus = 0;
    public double lastPrice = 0;
    public double openInterest = 0;
    public double settlement = 0;
    public byte board = 0;
    public byte session = 0;
    public double limitUp = 0;

    public QuoteDetail() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // For example, input holding only tags 1 and 6 gives a fresh record with market and
        // lastPrice set, while lotSize, the other doubles and the three byte codes stay 0.
        market = _is.read(market, 1, false);
        ticker = _is.readString(2, false);
        isin = _is.readString(3, false);
        lotSize = _is.read(lotSize, 4, false);
        tradeStatus = _is.read(tradeStatus, 5, false);
        lastPrice = _is.read(lastPrice, 6, false);
        openInterest = _is.read(openInterest, 7, false);
        settlement = _is.read(settlement, 8, false);
        board = _is.read(board, 9, false);
        session = _is.read(session, 10, false);
        limitUp = _is.read(limitUp, 11, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(market, 1);
        if (ticker != null) {
            _os.write(ticker, 2);
        }
        if (isin != null) {
            _os.write(isin, 3);
        }
        _os.write(lotSize, 4);
        // Byte fields use write(byte, int).
        _os.write(tradeStatus, 5);
        _os.write(lastPrice, 6);
        _os.write(openInterest, 7);
        _os.write(settlement, 8);
        _os.write(board, 9);
        _os.write(session, 10);
        _os.write(limitUp, 11);
        _os.endWrite();
    }
}
