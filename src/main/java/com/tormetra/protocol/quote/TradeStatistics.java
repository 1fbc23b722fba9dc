/*
 * Carries a wide set of trading figures across tags 1 to 35: price and total fields, four history
 * arrays at tags 7 to 10, order and volume counts, two byte levels, ratios and two free-text
 * strings. readFrom and writeTo list every field in the same ascending tag order, with each read
 * optional, so a peer that sends only some tags leaves the rest at their current values. On write,
 * primitives are always emitted, while the four arrays and the comment and remark strings are left
 * out when null. The static template arrays and their initializer blocks are interleaved with the
 * instance fields; Java runs static parts in textual order at class load, so each template is
 * filled before any readFrom.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class TradeStatistics extends JceStruct {
    /**
     * Each DEFAULT_*_HISTORY array holds one zero entry and is passed to read only so that it
     * decodes the matching tag as a double or long array; the decoded array is assigned to the
     * instance field.
     */
    static double[] DEFAULT_PRICE_HISTORY = new double[1];

    static {
        DEFAULT_PRICE_HISTORY[0] = 0;
    }

    public double openPrice = 0;
    public double closePrice = 0;
    /**
     * totalVolume, totalTurnover and tradeCount are longs, while buyVolume and sellVolume at tags
     * 17 and 18 are ints, so values above 2147483647 fit only in the long fields.
     */
    public long totalVolume = 0;
    public long totalTurnover = 0;
    public long tradeCount = 0;
    public double vwap = 0;
    public double[] priceHistory = null;
    static long[] DEFAULT_VOLUME_HISTORY = new long[1];

    static {
        DEFAULT_VOLUME_HISTORY[0] = 0;
    }

    public long[] volumeHistory = null;
    static double[] DEFAULT_AMOUNT_HISTORY = new double[1];

    static {
        DEFAULT_AMOUNT_HISTORY[0] = 0;
    }

    public double[] amountHistory = null;
    static long[] DEFAULT_COUNT_HISTORY = new long[1];

    static {
        DEFAULT_COUNT_HISTORY[0] = 0;
    }

    public long[] countHistory = null;
    public double maxPrice = 0;
    public double minPrice = 0;
    public double highLimit = 0;
    public double lowLimit = 0;
    public int buyOrders = 0;
    public int sellOrders = 0;
    public int buyVolume = 0;
    public int sellVolume = 0;
    public int cancelCount = 0;
    public byte bidLevel = 0;
    public byte askLevel = 0;
    public String comment = "";
    public double turnoverRate = 0;
    public double amplitude = 0;
    public long bidVolume = 0;
    public long askVolume = 0;
    public long netVolume = 0;
    public int rank = 0;
    public double peRatio = 0;
    public double pbRatio = 0;
    public double dividend = 0;
    public double marketCap = 0;
    public short status = 0;
    public String remark = "";
    public double weight = 0;

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        openPrice = _is.read(openPrice, 1, false);
        closePrice = _is.read(closePrice, 2, false);
        totalVolume = _is.read(totalVolume, 3, false);
        totalTurnover = _is.read(totalTurnover, 4, false);
        tradeCount = _is.read(tradeCount, 5, false);
        vwap = _is.read(vwap, 6, false);
        // The four history arrays are decoded independently, so they may arrive with different
        // lengths or not arrive at all.
        priceHistory = _is.read(DEFAULT_PRICE_HISTORY, 7, false);
        volumeHistory = _is.read(DEFAULT_VOLUME_HISTORY, 8, false);
        amountHistory = _is.read(DEFAULT_AMOUNT_HISTORY, 9, false);
        countHistory = _is.read(DEFAULT_COUNT_HISTORY, 10, false);
        maxPrice = _is.read(maxPrice, 11, false);
        minPrice = _is.read(minPrice, 12, false);
        highLimit = _is.read(highLimit, 13, false);
        lowLimit = _is.read(lowLimit, 14, false);
        buyOrders = _is.read(buyOrders, 15, false);
        sellOrders = _is.read(sellOrders, 16, false);
        buyVolume = _is.read(buyVolume, 17, false);
        sellVolume = _is.read(sellVolume, 18, false);
        cancelCount = _is.read(cancelCount, 19, false);
        // bidLevel and askLevel are bytes and are written with write(byte, int) at tags 20 and 21.
        bidLevel = _is.read(bidLevel, 20, false);
        askLevel = _is.read(askLevel, 21, false);
        // comment at tag 22 and remark at tag 34 are the only strings; both are optional on read
        // and skipped on write when null.
        comment = _is.readString(22, false);
        turnoverRate = _is.read(turnoverRate, 23, false);
        amplitude = _is.read(amplitude, 24, false);
        bidVolume = _is.read(bidVolume, 25, false);
        askVolume = _is.read(askVolume, 26, false);
        netVolume = _is.read(netVolume, 27, false);
        rank = _is.read(rank, 28, false);
        peRatio = _is.read(peRatio, 29, false);
        pbRatio = _is.read(pbRatio, 30, false);
        dividend = _is.read(dividend, 31, false);
        marketCap = _is.read(marketCap, 32, false);
        status = _is.read(status, 33, false);
        remark = _is.readString(34, false);
        weight = _is.read(weight, 35, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(openPrice, 1);
        _os.write(closePrice, 2);
        _os.write(totalVolume, 3);
        _os.write(totalTurnover, 4);
        _os.write(tradeCount, 5);
        _os.write(vwap, 6);
        // A null array leaves its tag absent, while the primitive fields around it are always
        // written, even at 0, so tags 11 onward appear whatever the arrays hold.
        if (priceHistory != null) {
            _os.write(priceHistory, 7);
        }
        if (volumeHistory != null) {
            _os.write(volumeHistory, 8);
        }
        if (amountHistory != null) {
            _os.write(amountHistory, 9);
        }
        if (countHistory != null) {
            _os.write(countHistory, 10);
        }
        _os.write(maxPrice, 11);
        _os.write(minPrice, 12);
        _os.write(highLimit, 13);
        _os.write(lowLimit, 14);
        _os.write(buyOrders, 15);
        _os.write(sellOrders, 16);
        _os.write(buyVolume, 17);
        _os.write(sellVolume, 18);
        _os.write(cancelCount, 19);
        // These are byte fields, so they use write(byte, int).
        _os.write(bidLevel, 20);
        _os.write(askLevel, 21);
        if (comment != null) {
            _os.write(comment, 22);
        }
        _os.write(turnoverRate, 23);
        _os.write(amplitude, 24);
        _os.write(bidVolume, 25);
        _os.write(askVolume, 26);
        _os.write(netVolume, 27);
        _os.write(rank, 28);
        _os.write(peRatio, 29);
        _os.write(pbRatio, 30);
        _os.write(dividend, 31);
        _os.write(marketCap, 32);
        // Each tag must pair with the same field in readFrom and writeTo; here status is a short
        // at tag 33, between the double at tag 32 and the string at tag 34.
        _os.write(status, 33);
        if (remark != null) {
            _os.write(remark, 34);
        }
        _os.write(weight, 35);
        _os.endWrite();
    }
}
